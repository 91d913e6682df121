/*
 * Shows a non-cancellable, indeterminate progress dialog and runs the listener's work in the
 * background, then reports the outcome on the UI thread. The call order is onPreExecute, then
 * doInBackground off the UI thread, then the dialog is dismissed and onPostExecute runs, then
 * either onSucesso or onErro. Exceptions from the background step are carried as the task result
 * rather than thrown, so they are delivered to onErro on the UI thread. The activity's current
 * orientation is re-applied through FuncoesUteis before the dialog appears and again when it
 * closes.
 */
package futura.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

public class CustomAsyncTask {

	/**
	 * Private so the class is used only through its static execute methods.
	 */
	private CustomAsyncTask() {
	}
	
	public static void execute(final Activity pActivity, final int pMensagem, final CustomAsyncTaskListener pListener) {
	
		// Resolves the string resource on the activity and delegates to the String overload.
		execute(pActivity, pActivity.getString(pMensagem), pListener);
	
	}
	
	public static void execute(final Activity pActivity, final String pMensagem, final CustomAsyncTaskListener pListener) {


		final ProgressDialog progressDialog = new ProgressDialog(pActivity);
		
		try {

			FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));
			
			progressDialog.setTitle(R.string.aguarde);

			progressDialog.setMessage(pMensagem);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();

			// The dialog is already showing before the task starts, so it covers the whole run,
			// including onPreExecute.
			final AsyncTask<Void, Object, Exception> BT = new AsyncTask<Void, Object, Exception>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					try {
						pListener.onPreExecute();
					} catch (Exception e) {
						// A failure here is reported, but the task still goes on to
						// doInBackground.
						pListener.onErro(e);
					}
				}
				@Override
				protected Exception doInBackground(Void... pParams) {
					try {
						pListener.doInBackground();
					} catch (Exception e) {
						// Returned instead of thrown so onPostExecute receives it on the UI
						// thread; a null result means the work succeeded.
						return e;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Exception e) {
					super.onPostExecute(e);

					try {

						
						FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));
						
						if (progressDialog != null) progressDialog.dismiss();

						pListener.onPostExecute();
						
						// Rethrown only after the dialog is dismissed and the listener's
						// onPostExecute has run, so cleanup happens either way; onErro then gets
						// the error and onSucesso is skipped. An exception from onPostExecute also
						// skips onSucesso.
						if (e != null) throw e;
						
						pListener.onSucesso();

					} catch (Exception ex) {
						pListener.onErro(ex);
						return;
					}

				}
			};

			BT.execute();

		} catch (Exception e) {
			// Covers failures while setting up or starting the task: the dialog is closed and the
			// error is reported, because onPostExecute will never run.
			FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));
			progressDialog.dismiss();
			pListener.onErro(e);
		}

	}
	
	public static interface CustomAsyncTaskListener {
		void onPreExecute();
		void onPostExecute() throws Exception;
		void doInBackground() throws Exception;
		void onSucesso();
		void onErro(Exception e);
	}
	
}
