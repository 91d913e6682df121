/*
 * Turns incoming Firebase data messages into system notifications and decides what a tap on them
 * opens. onMessageReceived logs the message and passes it to sendNotification, which reads the
 * title, text and image URL from the data map and gets its tap target from getContentIntent. That
 * method first asks the subclass hook onGetClickActionIntent. When the hook gives nothing, it uses
 * the action named in the payload: the main activity, a web link, or an activity named by class.
 * Subclasses must supply getMainActivityClass, which every failure path falls back to.
 */
package futura.android.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import futura.android.br.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public abstract class FirebaseMessagingServiceImpl extends FirebaseMessagingService {

    /**
     * Names are compared with the payload's click action after upper-casing, so
     * click_action_open_link selects CLICK_ACTION_OPEN_LINK.
     */
    private enum ClickAction{
        CLICK_ACTION_OPEN_APP,
        CLICK_ACTION_OPEN_MAIN_ACTIVITY,
        CLICK_ACTION_OPEN_LINK,
        CLICK_ACTION_OPEN_ACTIVITY
    }

    private final static String TAG = "FCM";

    /**
     * Keys looked up in the message's data map; only the android_ ones are read in this class.
     */
    public static final String PROMOCAO_ID = "promocao_id";
    public static final String PRODUTO_ID = "produto_id";
    public static final String ANDROID_ACAO_CLICK = "android_acao_click";
    public static final String ANDROID_CONTEUDO = "android_conteudo";
    public static final String ANDROID_IMAGEM = "android_imagem";
    public static final String ANDROID_LINK = "android_link";
    public static final String ANDROID_TELA = "android_tela";
    public static final String ANDROID_TITULO = "android_titulo";

    /**
     * Called when message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Titulooo: " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "Conteudooo: " + remoteMessage.getNotification().getBody());
        }

        if (!remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "Payload: " + remoteMessage.getData());
        }

        // The notification payload's title and body are only logged; the notification shown is
        // built from the data map alone.
        if(remoteMessage.getData() != null) {
            sendNotification(remoteMessage);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // The same channel id serves the builder and, on Android O and later, the channel created
        // just before posting.
        final String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        final String CHANNEL_NAME = getString(R.string.default_notification_channel_name);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(data.get(ANDROID_TITULO))
                .setContentText(data.get(ANDROID_CONTEUDO))
                .setContentIntent(getContentIntent(remoteMessage.getData()))
                .setColor(getResources().getColor(R.color.default_notification_color))
                .setSmallIcon(R.drawable.default_notification_icon)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .setDefaults(-1);

        // The image is fetched synchronously before posting; with no image, or one that cannot be
        // read, the notification keeps the plain style.
        Bitmap bitmap = downloadBitmap(data.get(ANDROID_IMAGEM));
        if(bitmap != null){
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android accepts repeated creation of an existing channel id, so this runs on every
            // message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is the current time in milliseconds cut down to an int, so separate
        // messages normally get separate notifications rather than replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Returns null for a null or empty URL, on any fetch error (which is logged), or when the
     * stream cannot be decoded as an image.
     */
    private Bitmap downloadBitmap(String url){
        try{
            if(url != null && !url.equals("")){
                URL urlConnection = new URL(url);
                try (InputStream inputStream = (InputStream)urlConnection.getContent()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "downloadBitmap", e);
        }
        return null;
    }

    /**
     * Builds the tap target. Any exception while building it is logged and null is returned, which
     * leaves the notification without a content intent.
     */
    public PendingIntent getContentIntent(Map<String, String> data){
        String clickAction = data.get(ANDROID_ACAO_CLICK);
        PendingIntent contentIntent = null;

        try{
            Intent intentAction = onGetClickActionIntent(clickAction, data);
            if(intentAction == null){
                // A missing or unknown action defaults to opening the app. An unknown name is
                // logged: for example, open_link fails valueOf because it lacks the CLICK_ACTION_
                // prefix.
                ClickAction action = ClickAction.CLICK_ACTION_OPEN_APP;

                try{
                    if(clickAction != null)
                        action = ClickAction.valueOf(clickAction.toUpperCase());
                }catch (IllegalArgumentException e){
                    Log.e(TAG, "getContentIntent", e);
                }

                try{
                    switch (action){
                        case CLICK_ACTION_OPEN_APP:
                        case CLICK_ACTION_OPEN_MAIN_ACTIVITY:
                            intentAction = getMainActivityIntent(); //abre abre modo MainActivity
                            break;

                        case CLICK_ACTION_OPEN_LINK:
                            intentAction =  getOpenLinkIntent(data); //abre modo link
                            break;

                        case CLICK_ACTION_OPEN_ACTIVITY:
                            intentAction = getOpenActivityIntent(data); //abre tela específica
                            break;

                        default:
                            intentAction = getMainActivityIntent();
                            break;
                    }
                }catch (Exception e){
                    // Any failure in the chosen branch, such as a rejected link, falls back to the
                    // main activity.
                    intentAction = getMainActivityIntent();
                }
            }

            beforeCreatePendingIntent(intentAction);
            // The request code is always 0. Under Android's PendingIntent matching, a later
            // notification whose intent equals an earlier one (extras ignored) updates that
            // PendingIntent's extras instead of creating a new one.
            contentIntent = PendingIntent.getActivity(this, 0, intentAction, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }catch (Exception e){
            Log.e(TAG, "getContentIntent", e);
        }

        return contentIntent;
    }

    /**
     * Falls back to the main activity when android_tela does not name a loadable Activity class.
     */
    private Intent getOpenActivityIntent(Map<String, String> data) {
        Class<? extends Activity> activityClass = getActivityClass(data);
        if (activityClass == null) {
            return getMainActivityIntent();
        }
        return getActivityIntent(activityClass);
    }

    /**
     * Throws when android_link is absent, is not a valid URL, or no installed app can handle it;
     * the caller turns each throw into the main-activity fallback.
     */
    private Intent getOpenLinkIntent(Map<String, String> data) throws Exception {
        String link = data.get(ANDROID_LINK);
        if (link == null) {
            throw new Exception("Link vazio.");
        }

        if (!URLUtil.isValidUrl(link)) {
            throw new Exception("Link inválido: " + link);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (intent.resolveActivity(getPackageManager()) == null) {
                throw new Exception("Abrir Link: nenhum aplicativo foi encontrado para executar esta operação.");
            }
        } else {
            if (intent.resolveActivity(getPackageManager()) == null) {
                throw new Exception("Abrir Link: nenhum aplicativo foi encontrado para executar esta operação.");
            }
        }

        return intent;
    }

    /**
     *
     * @param clickAction Qualquer string desejada para representar uma ação.
     * @param data Data enviado na notificação.
     * @return null se não for uma ação válida, ou o intent criado.
     */
    public Intent onGetClickActionIntent(String clickAction, Map<String, String> data) {
        // The default returns no custom intent, so the payload's click action decides.
        return null;
    }

    public Intent getMainActivityIntent(){
        return new Intent(this, getMainActivityClass());
    }

    public Intent getActivityIntent(Class<? extends Activity> activity){
        return new Intent(this, activity);
    }

    /**
     * The screen value must be a fully qualified class name; a null name, an unknown class or a
     * class that is not an Activity is logged and yields null.
     */
    private Class<? extends Activity> getActivityClass(Map<String, String> data){
        String screen = data.get(ANDROID_TELA);

        try{
            Class classe = Class.forName(screen);
            if(!Activity.class.isAssignableFrom(classe)){
                throw new Exception("Classe informada não é uma Activity.");
            }else{
                return classe;
            }
        }catch (Exception e){
            Log.e(TAG, "getActivityClass", e);
        }

        return null;
    }

    /**
     * Runs on every resolved intent, including ones the subclass hook provides, just before the
     * PendingIntent is created; the default adds the clear-task flag.
     */
    public void beforeCreatePendingIntent(Intent intent){
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Target of every fallback, so it must return a non-null Activity class.
     */
    public abstract Class<? extends Activity> getMainActivityClass();
}
