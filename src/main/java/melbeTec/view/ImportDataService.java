/*
 * Foreground service that runs the token-based data import and keeps the CPU awake while it works.
 * onStartCommand takes a partial wake lock, posts an ongoing low-importance notification,
 * registers three observers on the shared ImportDataInteractor, and starts getDataByToken with the
 * token. The service stops itself when the import finishes or on either kind of error. onDestroy
 * then removes the observers and releases the wake lock. START_REDELIVER_INTENT has the system
 * redeliver the last intent, token included, if the process is killed before the service stops.
 */
package melbeTec.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.lifecycle.Observer;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.api.interactor.ImportDataInteractor;

public class ImportDataService extends Service {

    private static final String CHANNEL_ID = "import_data_channel";
    private static final String WAKE_LOCK_TAG = "ImportDataService::WakeLock";
    /**
     * Holds the lock created by the latest start command; it is released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Observers are kept in fields so that onDestroy can remove the same instances that
     * observeForever registered.
     */
    private final Observer<Object> stateObserver = (state) -> {
        ImportDataInteractor.ImportDataState importDataState = (ImportDataInteractor.ImportDataState) state;

        // Only completion stops the service; other states leave it running.
        if (importDataState instanceof ImportDataInteractor.ImportDataState.CONCLUIDO) {
            stopSelf();
        }
    };

    private final Observer<Object> restartErrorObserver = (errorMessage) -> {
        stopSelf();
    };

    private final Observer<Object> simpleErrorObserver = (errorMessage) -> {
        stopSelf();
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound; null means clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra("token");

        acquireWakeLock();
        // Running in the foreground with an ongoing notification keeps the import from being
        // treated as ordinary background work.
        startInForeground();

        iniciarObservadores(token);

        ImportDataInteractor.Companion.getInstance().getDataByToken(token);

        return START_REDELIVER_INTENT;
    }

    private void iniciarObservadores(String token) {
        // observeForever has no lifecycle owner, so these observers stay registered until
        // removeObserver runs in onDestroy.
        ImportDataInteractor.Companion.getInstance().getImportDataStateEvent().observeForever(stateObserver);

        ImportDataInteractor.Companion.getInstance().getRestartErrorMessage().observeForever(restartErrorObserver);

        ImportDataInteractor.Companion.getInstance().getSimpleErrorMessage().observeForever(simpleErrorObserver);
    }

    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        // Acquired without a timeout, so it is held until releaseWakeLock.
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // The check makes release a no-op when no lock was taken or it is already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void startInForeground() {
        createNotificationChannel();

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Importação de dados")
                .setContentText("Importando...")
                .setSmallIcon(R.drawable.ic_info)
                .setOngoing(true)
                .build();

        // From API 34 the foreground call must name a service type, here data sync; earlier
        // versions use the plain two-argument form with the same notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(
                    this,
                    1,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, notification);
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; creating a channel with an existing id
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Importação de Dados",
                    NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        // Observers are removed before super so no callback reaches a destroyed service.
        ImportDataInteractor.Companion.getInstance().getImportDataStateEvent().removeObserver(stateObserver);
        ImportDataInteractor.Companion.getInstance().getRestartErrorMessage().removeObserver(restartErrorObserver);
        ImportDataInteractor.Companion.getInstance().getSimpleErrorMessage().removeObserver(simpleErrorObserver);
        releaseWakeLock();
        super.onDestroy();
    }
}
