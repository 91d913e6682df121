/*
 * Subscribes the device to Firebase Cloud Messaging topics built from values that the host app
 * supplies. The general init always subscribes to the app topic. It then subscribes to the token
 * and client topics when those values are present, and to the global topic only when the app asks
 * for it. The e-commerce init handles only the e-commerce topic.
 */
package futura.android.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseCloudMessagingController {

    private static final String TOPIC_GLOBAL = "global";
    private static final String TOPIC_TOKEN_PREFIX = "token-";
    private static final String TOPIC_CLIENTE_PREFIX = "cliente-";
    private static final String TOPIC_ECOMMERCE_PREFIX = "ecommerce-";

    public interface FirebaseCloudMessagingApp{
        boolean shouldSubscribeToGlobalTopic();
        String onGetAppTopic();
        String onGetToken();
        int onGetClienteId();
    }

    public interface FirebaseCloudMessagingEcommerceApp{
        int onGetEcommerceId();
    }

    public static void init(FirebaseCloudMessagingApp app){ //Global
        //Topico App
        subscribeToTopic(app.onGetAppTopic());

        //Global-Token
        subscribeToTopicToken(app.onGetToken());

        //Global-Cliente
        subscribeToTopicCliente(app.onGetClienteId());

        //Global-Global
        if(app.shouldSubscribeToGlobalTopic()){
            subscribeToTopicGlobal();
        }
    }

    public static void init(FirebaseCloudMessagingEcommerceApp app){ //Ecommerce
        //Ecommerce-ID
        subscribeToTopicEcommerce(app.onGetEcommerceId());
    }

    private static void subscribeToTopicGlobal(){
        subscribeToTopic(TOPIC_GLOBAL);
    }

    /**
     * Null or blank tokens are skipped; otherwise token abc becomes topic token-abc.
     */
    public static void subscribeToTopicToken(String token){
        if(token == null || token.trim().equals(""))
            return;

        subscribeToTopic(TOPIC_TOKEN_PREFIX + token);
    }

    /**
     * Zero means no client and is skipped; id 42 becomes topic cliente-42, and negative ids pass
     * through.
     */
    public static void subscribeToTopicCliente(int id) {
        if(id == 0)
            return;

        subscribeToTopic(TOPIC_CLIENTE_PREFIX + id);
    }

    private static void subscribeToTopicEcommerce(int id) {
        if(id == 0)
            return;

        subscribeToTopic(TOPIC_ECOMMERCE_PREFIX + id);
    }

    /**
     * Every subscription in this class goes through this one call to the Firebase messaging
     * instance.
     */
    private static void subscribeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
}
