/*
 * Messaging service that only forwards new registration tokens to the base class.
 */
package futura.android.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseInstanceIdServiceImpl extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
