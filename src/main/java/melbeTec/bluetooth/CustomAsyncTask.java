/*
 * Runs a listener's work on an AsyncTask worker thread behind a non-cancelable, indeterminate
 * progress dialog. The callbacks run in this order: onPreExecute, doInBackground off the UI
 * thread, onPostExecute after the dialog is dismissed, then onSucesso or onErro.
 * setDisplayOrientacao is called with the current orientation before the task starts and again
 * when it ends.
 */
package melbeTec.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import futura.android.util.br.FuncoesUteis;

public class CustomAsyncTask {
    /**
     * onSucesso runs only when neither doInBackground nor onPostExecute threw; onErro receives any
     * exception caught along the way.
     */
    public interface CustomAsyncTaskListener {
        void onPreExecute();

        void doInBackground() throws Exception;

        void onPostExecute() throws Exception;

        void onErro(Exception pErro);

        void onSucesso();
    }

    private CustomAsyncTask() {
    }

    public static void execute(final Activity pActivity, final int pMessage, final CustomAsyncTaskListener pListener) {
        execute(pActivity, pActivity.getString(pMessage), pListener);
    }

    public static void execute(final Activity pActivity, final String pMessage, final CustomAsyncTaskListener pListener) {
        final ProgressDialog progress = new ProgressDialog(pActivity);

        try {

            FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));

            progress.setTitle(br.com.syrotix.genericmodel.R.string.aguarde);
            progress.setMessage(pMessage);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();

            new AsyncTask<Void, Object, Exception>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    try {
                        // A failure here goes to onErro but does not stop the task, so
                        // doInBackground still runs.
                        pListener.onPreExecute();
                    } catch (Exception e) {
                        pListener.onErro(e);
                    }
                }

                @Override
                protected Exception doInBackground(Void... voids) {
                    try {
                        pListener.doInBackground();
                    } catch (Exception e) {
                        // The exception is returned as the task result instead of thrown, which
                        // carries it to onPostExecute on the UI thread.
                        return e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Exception e) {
                    super.onPostExecute(e);

                    try {

                        FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));

                        if (progress != null) progress.dismiss();
                        // If this throws, onErro gets that exception and the background exception
                        // is never reported.
                        pListener.onPostExecute();

                        if (e != null) {
                            throw e;
                        } else {
                            pListener.onSucesso();
                        }
                    } catch (Exception ex) {
                        pListener.onErro(ex);
                    }
                }
            }.execute();

        } catch (Exception e) {
            // Reached if building the dialog or starting the task throws; the dialog is dismissed
            // and the error goes to onErro.
            FuncoesUteis.setDisplayOrientacao(pActivity, FuncoesUteis.getOrientation(pActivity));

            progress.dismiss();
            pListener.onErro(e);
        }
    }


}
