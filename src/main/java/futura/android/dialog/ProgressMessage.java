/*
 * Shows a non-cancellable, indeterminate progress dialog when constructed; fechar dismisses it,
 * since the user cannot close it.
 */
package futura.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressMessage {
	private ProgressDialog Dialog = null;
	private Activity ActivityPai = null;

	public ProgressMessage(Activity activity, String title, String message) {
		ActivityPai = activity;
		Dialog = new ProgressDialog(ActivityPai);
		Dialog.setTitle(title);
		Dialog.setIndeterminate(true);
		Dialog.setCancelable(false);
		Dialog.setMessage(message);
		Dialog.show();
	}

	public void fechar() {
		Dialog.dismiss();
	}
}
