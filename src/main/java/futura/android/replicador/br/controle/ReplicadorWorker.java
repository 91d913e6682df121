/*
 * WorkManager job that loads the replication settings from the database, checks connectivity, then
 * runs the receive and/or send tasks. Each task runs on its own thread, and the job waits up to
 * five minutes for it. The tasks report progress as Messages to main-looper Handlers. These record
 * notifications, recheck the network on DESCONECTADO and keep a bounded status history, saved as
 * JSON in SharedPreferences. Static methods enqueue one unique periodic job and one unique one-off
 * job, and cancel both. doWork must call initializeComponents before getConfig, because the
 * settings are read through bd.
 */
package futura.android.replicador.br.controle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.br.R;
import futura.android.interfaces.br.InterfacesGerais;
import futura.android.replicador.br.base.ReplicadorBase;
import futura.android.replicador.br.runnable.ReplicadorEnvioRunnable;
import futura.android.replicador.br.runnable.ReplicadorReceberRunnable;
import futura.android.util.br.Formatadores;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ReplicadorWorker extends Worker {

    /**
     * Preference files for the receive and send histories; each stores its JSON array under the
     * key "status".
     */
    static final String RECEBER_STATUS_PREFERENCES = "receber_status_preferences";
    static final String ENVIO_STATUS_PREFERENCES = "envio_status_preferences";

    public static final String OPERATION_RECEBER = "receber";
    public static final String OPERATION_ENVIAR = "enviar";
    public static final String OPERATION_BOTH = "both";
    public static final String KEY_OPERATION_TYPE = "operation_type";
    public static final String KEY_FORCE_SYNC = "force_sync";

    private static final String TAG = "ReplicadorWorker";
    private static final String WORK_NAME_PERIODIC = "replicador_periodic_work";
    private static final String WORK_NAME_IMMEDIATE = "replicador_immediate_work";
    private static final String CHANNEL_ID = "replicador_channel";

    private Context context;
    protected ReplicadorEnvioRunnable EnvioRpl;
    protected ReplicadorReceberRunnable ReceberRpl;
    protected Handler EnvioHandler;
    protected Handler ReceberHandler;
    protected ReplicadorConfig Config = null;
    protected BaseDados bd = null;
    /**
     * Size limit for the in-memory logs. Notificacoes is cleared once it exceeds 20, and the
     * status lists are held at 30 (20 * 1.5).
     */
    protected final int LogCount = 20;
    protected ArrayList<ReplicadorStatus> ReceberStatus = new ArrayList<>();
    protected ArrayList<ReplicadorStatus> EnvioStatus = new ArrayList<>();
    protected ArrayList<String> Notificacoes = new ArrayList<>();

    public ReplicadorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

    }

    public boolean sameConfig() {
        return Config == ReplicadorConfig.getConfigParametros(bd);
    }

    /**
     * Each run opens its own BaseDados instance. It must come before getConfig, which queries
     * parametros through bd.
     */
    private void initializeComponents() {
        bd = BaseDados.getNewInstance(context, MobileApp.getInstance().getBaseDadosConstante());
        bd.setReplicacao(false);
    }

    /**
     * The check runs before the add. When a 22nd entry arrives, size is 21 > 20, so the list is
     * cleared and the new entry becomes the only one.
     */
    private void addNotificacao(String notificacao) {
        if (Notificacoes.size() > LogCount) {
            Notificacoes.clear();
        }

        SimpleDateFormat formatador = Formatadores.getInstance().formatadorDataHora();
        Date data = new Date(System.currentTimeMillis());

        Notificacoes.add(formatador.format(data) + " : " + notificacao);
    }

    /**
     * Uses the active network's connected state, and any exception counts as offline. Config must
     * already be loaded for the no-network notification to fire, because a null Config skips it.
     */
    public boolean isNetworkAvailable() {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Boolean result = networkInfo != null && networkInfo.isConnected();

            if (!result && Config != null && Config.Notificacao) {
                notificacaoSemRede();
            }

            return result;
        } catch (Exception ex) {
            Log.e(TAG, "Erro ao verificar conectividade", ex);
            return false;
        }
    }

    /**
     * Channels exist only on API 26 and above. Creating one again with the same id does not add a
     * duplicate channel.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Replicação",
                NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Notificações de replicação de dados");

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Tapping the notification opens the Wi-Fi settings screen. The fixed id 1 makes each new
     * no-network notice replace the previous one instead of stacking. FLAG_IMMUTABLE is required
     * for PendingIntents on recent Android versions.
     */
    public void notificacaoSemRede() {
        createNotificationChannel();

        Intent it = new Intent(Settings.ACTION_WIFI_SETTINGS);
        PendingIntent pit = PendingIntent.getActivity(
            context,
            0,
            it,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notificacao)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.SemConexao))
            .setVibrate(new long[]{100, 250, 100, 500})
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pit);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());
    }

    /**
     * Order matters. getConfig runs first so that isNetworkAvailable sees Config, and then it runs
     * again to reread the settings. Being offline gives retry, a missing configuration gives
     * failure, and any exception gives failure.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            initializeComponents();
            getConfig();

            if (!isNetworkAvailable()) {
                Log.w(TAG, "Sem conectividade de rede");
                return Result.retry();
            }

            ReplicadorConfig config = getConfig();
            if (config == null) {
                Log.e(TAG, "Configuração não encontrada");
                return Result.failure();
            }

            // Requests without an operation type, and unknown values through the default branch,
            // both run the receive and send steps.
            String operationType = getInputData().getString(KEY_OPERATION_TYPE);
            if (operationType == null) {
                operationType = OPERATION_BOTH;
            }

            boolean success = false;
            switch (operationType) {
                case OPERATION_RECEBER:
                    success = executeReceberOperation();
                    break;
                case OPERATION_ENVIAR:
                    success = executeEnvioOperation();
                    break;
                case OPERATION_BOTH:
                default:
                    // Both results go into separate variables, so the send step runs even when
                    // receiving failed; receiving always goes first.
                    boolean receberSuccess = executeReceberOperation();
                    boolean envioSuccess = executeEnvioOperation();
                    success = receberSuccess && envioSuccess;
                    break;
            }

            if (success) {
                Log.d(TAG, "Replicação executada com sucesso");
                return Result.success();
            } else {
                Log.w(TAG, "Replicação falhou, tentando novamente");
                return Result.retry();
            }

        } catch (Exception ex) {
            Log.e(TAG, "Erro durante execução do work", ex);
            return Result.failure();
        }
    }

    private boolean executeReceberOperation() {
        // Receiving is done here only for the PADRAO replicator class. Any other class skips this
        // step and reports success, so a "both" run depends on the send result alone.
        if (MobileApp.getInstance().getReplicadorClasseTipo() != InterfacesGerais.ReplicadorClasseTipo.PADRAO) {
            return true;
        }

        try {
            // The handler must exist before the task, which is constructed with it and reports its
            // statuses through it.
            Handler tempHandler = createReceberHandler();
            ReplicadorReceberRunnable receberTask = new ReplicadorReceberRunnable(tempHandler);
            receberTask.setRestConfig(Config);

            return executeSynchronously(receberTask);
        } catch (Exception ex) {
            Log.e(TAG, "Erro na operação de recebimento", ex);
            return false;
        }
    }

    private boolean executeEnvioOperation() {
        try {
            Handler tempHandler = createEnvioHandler();
            ReplicadorEnvioRunnable envioTask = new ReplicadorEnvioRunnable(tempHandler);
            envioTask.setRestConfig(Config);

            return executeSynchronously(envioTask);
        } catch (Exception ex) {
            Log.e(TAG, "Erro na operação de envio", ex);
            return false;
        }
    }

    private Handler createReceberHandler() {
        // Bound to the main looper, so these callbacks, and the list and preference writes they
        // make, run on the main thread and not on the worker or task thread.
        return new Handler(Looper.getMainLooper(), msg -> {
            ReplicadorStatus status = createStatusFromMessage(msg);

            if (status.Status == ReplicadorStatus.ReplicadorStatusTipos.NOTIFICACAO) {
                addNotificacao(status.Mensagem);
            }

            if (status.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO) {
                isNetworkAvailable();
            }

            saveReceberStatus(status);
            return true;
        });
    }

    private void saveReceberStatus(ReplicadorStatus status) {
        // Drops the oldest entry once the list holds 30, so after each add the size stays at most
        // 30.
        if (ReceberStatus.size() >= LogCount * 1.5) {
            ReceberStatus.remove(0);
        }
        ReceberStatus.add(status);

        SharedPreferences preferences = context.getSharedPreferences(RECEBER_STATUS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Rewrites the whole history as one JSON string on each status; apply() saves it
        // asynchronously.
        editor.putString("status", new Gson().toJson(ReceberStatus));
        editor.apply();
    }

    private Handler createEnvioHandler() {
        return new Handler(Looper.getMainLooper(), msg -> {
            ReplicadorStatus status = createStatusFromMessage(msg);

            if (status.Status == ReplicadorStatus.ReplicadorStatusTipos.NOTIFICACAO) {
                addNotificacao(status.Mensagem);
            }

            if (status.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO) {
                isNetworkAvailable();
            }

            saveEnvioStatus(status);
            return true;
        });
    }

    private void saveEnvioStatus(ReplicadorStatus status) {
        if (EnvioStatus.size() >= LogCount * 1.5) {
            EnvioStatus.remove(0);
        }
        EnvioStatus.add(status);

        SharedPreferences preferences = context.getSharedPreferences(ENVIO_STATUS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status", new Gson().toJson(EnvioStatus));
        editor.apply();
    }

    /**
     * Bundle integers are enum ordinals. A missing Status reads as 0, which is SUCESSO, and a
     * missing Servidor defaults to LOCAL. An out-of-range value throws inside the handler.
     */
    private ReplicadorStatus createStatusFromMessage(Message msg) {
        ReplicadorStatus status = new ReplicadorStatus();
        status.ChaveID = msg.getData().getInt("ChaveID");
        status.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[msg.getData().getInt("Status")];
        status.Mensagem = msg.getData().getString("Mensagem");
        status.Servidor = ReplicadorConfig.ServidorTipo.values()[msg.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
        return status;
    }

    /**
     * Starts the task on a new thread and waits up to 300000 ms. If the thread is still running
     * after that, the task's cancel flag is set and the method returns without waiting any longer.
     * The result is true whether the task finished or was only flagged to cancel. It is false only
     * if the waiting thread is interrupted.
     */
    private <T extends ReplicadorBase & Runnable> boolean executeSynchronously(T task) {
        try {
            Thread thread = new Thread(task);
            thread.start();
            thread.join(TimeUnit.MINUTES.toMillis(5)); // Timeout de 5 minutos
            if (thread.isAlive()) {
                task.setCancelar(true);
            }
            return true;
        } catch (InterruptedException e) {
            Log.e(TAG, "Execução interrompida", e);
            return false;
        }
    }

    /**
     * Reloads the settings on every call and overwrites Config, which becomes null when the read
     * fails.
     */
    public ReplicadorConfig getConfig() {
        Config = ReplicadorConfig.getConfigParametros(bd);
        return Config;
    }

    /**
     * Runs every 10 minutes, and only when a network is connected and the battery is not low. KEEP
     * means that an existing periodic schedule stays and this request is dropped.
     */
    public static void startPeriodicWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(
                ReplicadorWorker.class,
                10, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .putString(KEY_OPERATION_TYPE, OPERATION_BOTH)
                        .build())
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME_PERIODIC,
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWork
        );
    }

    /**
     * Needs only a connected network. With KEEP, if a job under this unique name is still pending
     * or running, the new request is dropped. For example, startEnvioOnly does nothing while a
     * queued "both" job has not yet finished.
     */
    public static void startImmediateWork(Context context, String operationType) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest immediateWork = new OneTimeWorkRequest.Builder(ReplicadorWorker.class)
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .putString(KEY_OPERATION_TYPE, operationType)
                        .putBoolean(KEY_FORCE_SYNC, true)
                        .build())
                .build();

          WorkManager.getInstance(context).enqueueUniqueWork(
                  WORK_NAME_IMMEDIATE,
                  ExistingWorkPolicy.KEEP,
                  immediateWork
          );
    }

    /**
     * Cancels both unique job names; jobs enqueued later can start again.
     */
    public static void stopAllWork(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork(WORK_NAME_PERIODIC);
        workManager.cancelUniqueWork(WORK_NAME_IMMEDIATE);
    }
}
