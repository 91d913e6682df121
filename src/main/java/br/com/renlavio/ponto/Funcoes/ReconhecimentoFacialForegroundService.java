package br.com.renlavio.ponto.Funcoes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import br.com.renlavio.ponto.R;

/**
 * Serviço em primeiro plano iniciado pela MainActivity: com a notificação fixa o sistema mantém o processo do
 * relógio de ponto vivo, e com ele o índice de rostos em memória. Reinicia sozinho se o sistema o encerrar
 * (START_STICKY). Declarado no manifesto com o tipo dataSync.
 */
public class ReconhecimentoFacialForegroundService extends Service {
    private static final String CANAL_ID = "reconhecimento_facial";
    private static final int NOTIFICACAO_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        criarCanal();

        Notification notificacao = new NotificationCompat.Builder(this, CANAL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Reconhecimento facial ativo")
                .setSmallIcon(R.drawable.ic_notificacao)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();

        int tipo = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            tipo = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
        ServiceCompat.startForeground(this, NOTIFICACAO_ID, notificacao, tipo);

        return START_STICKY;
    }

    // Android 15 limita o tipo dataSync: ao fim do prazo o serviço precisa parar
    @Override
    public void onTimeout(int startId, int fgsType) {
        stopSelf();
    }

    private void criarCanal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(CANAL_ID, "Reconhecimento facial", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null)
                manager.createNotificationChannel(canal);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
