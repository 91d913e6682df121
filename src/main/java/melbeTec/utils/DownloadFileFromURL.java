/*
 * Downloads one URL into a file in the app's files directory as an AsyncTask, showing a
 * non-cancelable dialog with a progress bar and percentage text. onPreExecute builds the dialog
 * and locks orientation for an Activity context. doInBackground copies the stream in 1 KB chunks
 * while publishing percentages, and onProgressUpdate records them. onPostExecute closes the
 * dialog, unlocks orientation and calls OnFinish with the saved path only when the recorded
 * progress is 100.
 */
package melbeTec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.FuncoesUteis;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<DownloadFile, Integer, String> implements DialogInterface.OnClickListener {
    
    String URL = null;
    String FileName = null;
    /**
     * Last percentage published; onPostExecute treats 100 as a finished download.
     */
    Integer Progress = 0;
    
    AlertDialog mAlertDialog;
    ProgressBar mProgressBar;
    TextView mTextView;
    
    
    public interface onDownloadFinish{
        public void OnFinish(String FileName);
    }
    
    onDownloadFinish onFinish;
    
    Context DownContext;
    
    public DownloadFileFromURL(Context context, onDownloadFinish onFinish){
        DownContext = context;
        
        this.onFinish = onFinish;
    }
    
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(DownContext);
        
        builder.setMessage(DownContext.getString(R.string.baixando_arquivo_aguarde));
        builder.setCancelable(false);
        
        LayoutInflater inflater = (LayoutInflater) DownContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the Layout
        ViewGroup layoutD = (ViewGroup) inflater.inflate(R.layout.download_file_dialog, null);
        
        mProgressBar = (ProgressBar)layoutD.findViewById(R.id.DownloadFileDialog_progressBar);
        mTextView = (TextView)layoutD.findViewById(R.id.DownloadFileDialog_tvProgress);
        
        builder.setView(layoutD);
        
        mAlertDialog = builder.show();
    
        // Orientation is locked only for an Activity context; onPostExecute unlocks under the same
        // check.
        if (DownContext instanceof Activity) {
            GenericUtils.lockOrientationChange((Activity) DownContext);
        }
    }
    
    
    @Override
    protected String doInBackground(DownloadFile... fileName) {
        int count;
        // Only the first DownloadFile passed to execute is used.
        URL = fileName[0].URL;
        FileName = fileName[0].FileName;
    
        FuncoesUteis.createExternalStoragePrivateFile(DownContext);
    
        // Saves into the external files directory when FuncoesUteis reports it available, else
        // into the internal files directory; FileName becomes this full path and is what the
        // method returns.
        if(FuncoesUteis.hasExternalStoragePrivateFile(DownContext)){
            FileName = DownContext.getExternalFilesDir(null).getPath() + "/" + FileName;
        }else{
            FileName = DownContext.getFilesDir().getPath() + "/" + FileName;
        }
        
        InputStream input = null;
        OutputStream output = null;
        try {
            java.net.URL url = new java.net.URL(URL);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();
            
            // download the file
            input = new BufferedInputStream(conection.getInputStream(), 8192);
            // Output stream
            output = new FileOutputStream(FileName);
            
            byte data[] = new byte[1024];
            
            long total = 0;
            
            // getContentLength gives -1 when the size is unknown, so percentages are published
            // only for a known length. total is a long, so total * 100 cannot overflow an int;
            // e.g. 512 of 2048 bytes gives 51200 / 2048 = 25%.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (lenghtOfFile > 0) {
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                }
                output.write(data, 0, count);
            }
            
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
            // This explicit 100 is reached only after a completed copy with both streams closed,
            // so even a download of unknown length ends at 100 and can trigger OnFinish.
            publishProgress(100);
            
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()), e);
            // The output is closed and nulled before deleting the partial file, so finally does
            // not close it again; the path is still returned.
            closeQuietly(output);
            output = null;
            new File(FileName).delete();
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
        
        return FileName;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Stored so onPostExecute can tell whether the download reached 100.
        Progress = progress[0];
        if(mProgressBar != null){
            mProgressBar.setProgress(progress[0]);
        }
    
        if(mTextView != null){
            mTextView.setText(progress[0] + "%");
        }
    }
    
    @Override
    protected void onPostExecute(String file_url) {
        // dismiss the dialog after the file was downloaded
        if(mAlertDialog != null){
            mAlertDialog.dismiss();
        }
    
        if (DownContext instanceof Activity) {
            GenericUtils.unlockOrientationChange((Activity) DownContext);
        }
        
        // OnFinish gets the full saved path returned by doInBackground, and is skipped when
        // progress never reached 100.
        if(onFinish != null && Progress == 100){
            onFinish.OnFinish(file_url);
        }
    }
    
    /**
     * Closes without throwing: null is ignored and IOException is swallowed, so cleanup in catch
     * and finally does not replace the outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the task, interrupting the worker thread if it is running.
        cancel(true);
    }
}
