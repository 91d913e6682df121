/*
 * Screen that blocks the app while the device clock is checked against an NTP server, with the
 * back button disabled. Once startTimer runs, every second it shows the device time and starts a
 * background request for the NTP time. Both are formatted with the same pattern. The retry button
 * releases the screen with RESULT_OK when no NTP time is known or the two times differ by at most
 * one minute, and otherwise shows a warning toast.
 */
package br.com.renlavio.ponto.View;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.Funcoes.NTPServer;
import br.com.renlavio.ponto.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PontoBloqueioNtpActivity extends BaseActivityPonto implements View.OnClickListener {

    /**
     * Both are refreshed by the timer and read by tentarNovamente. mNtpTime is null until a
     * request succeeds and again after any failed one.
     */
    Date mDeviceTime;
    Date mNtpTime;

    SimpleDateFormat mSimpleDataFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * A single shared handler, so onDestroy can cancel every pending tick.
     */
    private final Handler mTimerHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        iniciaComponentes();

    }

    private void iniciaComponentes() {
        AppBanner.exibirBannerDev(this);

        findViewById(R.id.PontoBloqueioNtpActivity_TentarNovamente).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bloqueio_ntp;
    }

    @Override
    protected void onDestroy() {
        // Removes all pending ticks. Without this the self-reposting runnable would keep running
        // and touching views after the activity is gone.
        mTimerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //não faz nada para nao poder fechar
    }

    @Override
    public void startTimer() {
        final Handler handler = mTimerHandler;
        // The first tick comes after 1000 ms. Inside the inner Runnable, this refers to that
        // runnable, so it re-posts itself every 1000 ms and repeats both updates until onDestroy
        // clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PontoBloqueioNtpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDataAtualDispositivo();
                        showDataServidorNTP();
                        handler.postDelayed(this, 1000);
                    }
                });
            }
        }, 1000);
    }


    private void showDataAtualDispositivo() {

        mDeviceTime = Calendar.getInstance().getTime();

        String data_atual = mSimpleDataFormat.format(mDeviceTime);
        TextView tv = ((TextView) this.findViewById(R.id.PontoBloqueioNtpActivity_HorarioDispositivo));
        tv.setText(data_atual);

        setWithoutConnection();
    }


    private void showDataServidorNTP() {

        // NTPServer.Now runs on the thread pool, and onPostExecute updates the view on the main
        // thread. Each tick starts a new request, so a null result, such as from a failed request,
        // clears mNtpTime and shows the loading text again.
        new AsyncTask<Void, Void, Date>() {

            @Override
            protected Date doInBackground(Void... params) {
                return NTPServer.Now();
            }

            @Override
            protected void onPostExecute(Date result) {

                if (result != null) {
                    mNtpTime = result;

                    String data_atual = mSimpleDataFormat.format(mNtpTime);
                    TextView tv = ((TextView) PontoBloqueioNtpActivity.this.findViewById(R.id.PontoBloqueioNtpActivity_HorarioNtp));
                    tv.setText(data_atual);

                } else {
                    mNtpTime = null;
                    ((TextView) PontoBloqueioNtpActivity.this.findViewById(R.id.PontoBloqueioNtpActivity_HorarioNtp)).setText(R.string.carregando_horario);
                }

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void tentarNovamente() {

        // With no NTP reading the screen is released without a comparison.
        if (mNtpTime == null) {
            finishAndReturn();
        } else {

            // Uses the device time from the most recent tick. A difference of 1 releases the
            // screen, while 2 shows the warning and keeps it open.
            long diferencaInMinutes = NTPServer.getDiferencaInMinutes(mNtpTime, mDeviceTime);

            if (diferencaInMinutes <= 1) {
                finishAndReturn();
            } else {

                Toast.makeText(this, "Ainda há divergência entre os horários!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Finishes with RESULT_OK and an empty result intent.
     */
    public void finishAndReturn() {

        Intent data = new Intent();
        setResult(RESULT_OK, data);

        this.finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.PontoBloqueioNtpActivity_TentarNovamente) {

            tentarNovamente();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Hides the settings item on this screen. mMenu is expected to be set by the call to super
        // just above.
        mMenu.findItem(R.id.menu_configuracoes).setVisible(false);

        return true;
    }


}
