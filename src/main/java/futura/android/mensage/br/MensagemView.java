/*
 * Shows one modal OK dialog per activity through a lazily created singleton, with every show and
 * showErrorAndFinish overload funnelling text, resource ids or exceptions into Exibir. A dialog
 * already showing for the same activity is not replaced; the later call can at most fill in an OK
 * callback if none was set. The OK callback lives in a shared field, and the button handler and
 * the dismiss listener each run it and then clear it, so whichever sees it first consumes it.
 * Activities implementing OnMensagemListener are told when a dialog is about to open and when it
 * closes.
 */
package futura.android.mensage.br;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

public class MensagemView {

	public interface OnMensagemListener{
		void OnMensagemViewShow(MensagemDados mensagem);
		void OnMensagemViewClose();
	}

	public interface OnMensageClickOK{
		void OnClickOK();
	}

	public static class MensagemDados {
		public String mTexto;
		public MensageTipo mTipo;
		public OnMensageClickOK mOnClickOK;
	}

	public enum MensageTipo  {
		ERRO(R.string.enum_mensage_tipo_erro),
		AVISO(R.string.enum_mensage_tipo_aviso);

		private int mValue;

		MensageTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString(){
			// The title text is looked up in the string resources through the application context
			// each time, so it follows the current locale.
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * One instance serves every activity, so the dialog and callback fields below are shared
	 * across all callers.
	 */
	private static MensagemView instance = null;
	private Dialog Mensagem = null;
	private OnMensageClickOK MensageClickOk = null;

	public MensagemView(){}

	public static void show(Activity pView, String pText, MensageTipo pTipo, OnMensageClickOK pActionOk) {
		if (instance == null){
			instance = new MensagemView();
		}
		if (instance.Mensagem != null && instance.Mensagem.isShowing() && pView == instance.Mensagem.getOwnerActivity()){
			// The pending dialog keeps its first callback; the text and type of this later call
			// are dropped, and its callback is kept only if none was set.
			if (instance.MensageClickOk == null) instance.MensageClickOk = pActionOk;
			return;
		}
		// No dialog is showing for this activity, so the callback is replaced before Exibir copies
		// it into MensagemDados and the button handler reads it.
		instance.MensageClickOk = pActionOk;
		instance.Exibir(pView, pText, pTipo);
	}

	public static void show(Activity pView, int pResId, MensageTipo pTipo,OnMensageClickOK pActionOk) {
		show(pView, pView.getText(pResId).toString(), pTipo, pActionOk);
	}

	public static void show(Activity pView, String pText, MensageTipo pTipo) {
		show(pView, pText, pTipo, null);
	}

	public static void show(Activity pView, int pResId, MensageTipo pTipo) {
		show(pView, pView.getText(pResId).toString(), pTipo, null);
	}

	public static void showErrorAndFinish(final Activity pActivity, String text){
		// OK, and also any dismissal while the activity is not finishing, ends the activity once
		// the callback runs.
		show(pActivity, text, MensageTipo.ERRO, new OnMensageClickOK() {
			@Override
			public void OnClickOK() {
				pActivity.finish();
			}
		});
	}

	public static void showErrorAndFinish(final Activity pActivity, Exception ex){
		MensagemView.showErrorAndFinish(pActivity, FuncoesUteis.getExceptionMessage(ex));
	}

	public static void showErrorAndFinish(final Activity pActivity, int pResId){
		MensagemView.showErrorAndFinish(pActivity, pActivity.getString(pResId));
	}

	private void Exibir(final Activity pView, String mTexto, MensageTipo mTipo){
		// A finishing activity cannot host a dialog, so the message is silently dropped and no
		// listener is notified.
		if (pView == null || pView.isFinishing()){ return; }
		if (this.Mensagem != null && this.Mensagem.isShowing() && pView == this.Mensagem.getOwnerActivity()){ return; }

		MensagemDados MD = new MensagemDados();
		MD.mTexto = mTexto;
		MD.mTipo = mTipo;
		MD.mOnClickOK = this.MensageClickOk;
		// The listener is notified before the dialog is built and receives the same callback that
		// the button will run.
		if (pView instanceof OnMensagemListener){
			((OnMensagemListener)pView).OnMensagemViewShow(MD);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(pView);

		builder.setTitle(mTipo.toString());
		builder.setMessage(mTexto);
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Mensagem may already be null if the dismiss listener has run; the dismiss is
				// skipped for a finishing activity, whose window is going away.
				if (Mensagem != null && !pView.isFinishing()){
					Mensagem.dismiss();
				}
				if (MensageClickOk != null) {
					MensageClickOk.OnClickOK();
					MensageClickOk = null;
				}
			}
		});

		if (!pView.isFinishing()) {
			Mensagem = builder.show();

			// Touching outside does not close the dialog; a back-key cancel still dismisses it,
			// and the dismiss listener then runs the pending callback.
			Mensagem.setCanceledOnTouchOutside(false);
			// Setting the owner is what lets the same-activity check in show match this dialog.
			Mensagem.setOwnerActivity(pView);
			Mensagem.setOnDismissListener(new Dialog.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Mensagem = null;
					// The callback is skipped when the activity is finishing, so
					// showErrorAndFinish does not call finish twice.
					if (!pView.isFinishing() && MensageClickOk != null) {
						MensageClickOk.OnClickOK();
						MensageClickOk = null;
					}

					if (pView instanceof OnMensagemListener) {
						((OnMensagemListener) pView).OnMensagemViewClose();
					}
				}
			});
		}
	}

}
