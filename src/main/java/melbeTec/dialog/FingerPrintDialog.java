/*
 * Shows a non-cancelable dialog while FingerPrintAuth waits for a fingerprint, and forwards its
 * error and success callbacks to the listener passed to showFingerPrintAuth. The static mDialog
 * and mLoginPrincial track the active instance and are cleared when that instance's dialog is
 * dismissed. The static mFingerPrintShowing gate is reset to false after a show and on any
 * dismiss, so setFingerPrintShowing(true) is needed before each later show; while it is false the
 * dialog is built but neither shown nor authenticating.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import melbeTec.controleacesso.FingerPrintAuth;

public class FingerPrintDialog implements FingerPrintAuth.OnLoginAuthListener {

	private static FingerPrintAuth.OnLoginAuthListener mLoginPrincial;
	private FingerPrintAuth mFingerPrint;
	private Dialog mFingerPrintDialog = null;
	private static FingerPrintDialog mDialog;
	private static boolean mFingerPrintShowing = true;

	public boolean isFingerPrintEnabled(){
		// False until showFingerPrintAuth has created mFingerPrint.
		return mFingerPrint != null && mFingerPrint.HardwareIsFingerPrint();	
	}
	
	public void showFingerPrintAuth(Activity pActivity,
			FingerPrintAuth.OnLoginAuthListener pListenerLogin, final String pUserId) {

		// A repeat call for the activity that already owns a showing dialog does nothing.
		if (mDialog != null && mDialog.mFingerPrintDialog != null && mDialog.mFingerPrintDialog.isShowing()
				&& pActivity != null && pActivity == mDialog.mFingerPrintDialog.getOwnerActivity()) return;

		mDialog = this;
		mLoginPrincial = pListenerLogin;

		LayoutInflater inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.fingerprint_dialog_content, null);

		mFingerPrint = new FingerPrintAuth(pActivity);
		mFingerPrint.setLoginListener(this);
		mFingerPrint.setLogin(pUserId);

		AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
		DialogInterface.OnClickListener negativeButtonClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Cancel stops the pending authentication before closing the dialog.
				mFingerPrint.cancelAuth();
				mFingerPrintDialog.dismiss();
			}
		};
		
		builder.setNegativeButton(R.string.Cancelar, negativeButtonClick);
		builder.setCancelable(false);
		builder.setView(content);
		
		mFingerPrintDialog = builder.create();
		mFingerPrintDialog.setOwnerActivity(pActivity);
		mFingerPrintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				mFingerPrintShowing = false;
				// The shared state is cleared only if no newer instance has replaced this one.
				if (mDialog == FingerPrintDialog.this) {
					mDialog = null;
					mLoginPrincial = null;
				}
			}
		});
		
		if (mFingerPrintShowing) {

			mFingerPrint.Auth();
			mFingerPrintDialog.show();
			mFingerPrintShowing = false;
		}
	}

	public void setFingerPrintShowing(boolean newFingerPrintShowing) {

		mFingerPrintShowing = newFingerPrintShowing;
	}

	/**
	 * Shows the message in red in the dialog's status text, then forwards it.
	 */
	@Override
	public void onError(String pMensagem) {

		((TextView) mFingerPrintDialog.findViewById(R.id.fingerprint_status)).setText(pMensagem);
		((TextView) mFingerPrintDialog.findViewById(R.id.fingerprint_status)).setTextColor(mFingerPrintDialog.getOwnerActivity().getResources().getColor(R.color.autenticacao_erro));

		if (mLoginPrincial != null) {
			mLoginPrincial.onError(pMensagem);
		}
	}

	@Override
	public void onSucess() {

		// Success closes the dialog and forwards the result.
		mFingerPrintDialog.dismiss();

		if (mLoginPrincial != null) {
			mLoginPrincial.onSucess();
		}
	}
}
