/*
 * Runs a listener's work on a background thread while a non-cancelable, indeterminate wait dialog
 * is shown and screen orientation is locked. onPreExecute runs on the UI thread and doInBackground
 * on the worker. Back on the UI thread, orientation is unlocked, the dialog dismissed and the
 * listener's onPostExecute called, then either onSucesso or onErro.
 */
package melbeTec.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

import melbeTec.view.BaseActivity;

public class CustomAsyncTask {

    public interface CustomAsyncTaskListener {
        void onPreExecute();

        void doInBackground() throws Exception;

        void onPostExecute() throws Exception;

        void onErro(Exception exception);

        void onSucesso();
    }

    /**
     * Only the static execute methods are used; no instances are made.
     */
    private CustomAsyncTask() {

    }

    public static void execute(final Activity pActivity, final int resIdMensagem, final CustomAsyncTaskListener pListener) {
        execute(pActivity, ApplicationContext.get().getString(resIdMensagem), pListener);
    }

    public static void execute(final Activity pActivity, final String pMensagem, final CustomAsyncTaskListener pListener) {
        ProgressDialog progressDialog;

        // A BaseActivity supplies its own shared dialog; any other activity gets a new one.
        if (pActivity instanceof BaseActivity) {
            progressDialog = ((BaseActivity) pActivity).getProgressDialog();
        } else {
            progressDialog = new ProgressDialog(pActivity);
        }

        try {
            GenericUtils.lockOrientationChange(pActivity);


            progressDialog.setTitle(R.string.aguarde);
            progressDialog.setMessage(pMensagem);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            final ProgressDialog progressDialogFinal = progressDialog;

            new AsyncTask<Void, Object, Exception>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    try {
                        pListener.onPreExecute();
                    } catch (Exception e) {
                        // An error here is reported but does not stop the task, so doInBackground
                        // still runs afterwards.
                        pListener.onErro(e);
                    }
                }

                @Override
                protected Exception doInBackground(Void... params) {
                    try {
                        pListener.doInBackground();
                    } catch (Exception e) {
                        // The exception is returned rather than thrown so it reaches onPostExecute
                        // on the UI thread instead of being raised on the worker.
                        return e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Exception pException) {
                    super.onPostExecute(pException);

                    try {

                        GenericUtils.unlockOrientationChange(pActivity);

                        if (progressDialogFinal != null) {
                            progressDialogFinal.dismiss();
                        }

                        // The listener's onPostExecute runs before success or failure is reported;
                        // if it throws, that exception goes to onErro and the background exception
                        // is not reported.
                        pListener.onPostExecute();

                        if (pException != null) {
                            // Rethrowing sends the background failure into the catch below, so
                            // onErro is the one error path.
                            throw pException;
                        } else {
                            pListener.onSucesso();
                        }
                    } catch (Exception e) {
                        pListener.onErro(e);
                    }
                }
            }.execute();
        } catch (Exception e) {
            // Setup failed before the task started, so the lock and dialog are undone here and
            // onErro is the only listener callback that runs.
            GenericUtils.unlockOrientationChange(pActivity);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            pListener.onErro(e);
        }
    }


}
