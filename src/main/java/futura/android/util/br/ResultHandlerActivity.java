package futura.android.util.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

/**
 * Activity para pegar o resultado de uma intent
 */
@SuppressWarnings("unused")
public class ResultHandlerActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 1;

    private static final String INTENT_EXTRA = "intent";
    private static final String ACTION_EXTRA = "intent_filter";
    private static final String RESULT_CODE_EXTRA = "result_code";

    public interface Listener {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Chama a intent e pega o resultado
     * @param context contexto
     * @param i intent para ser chamada
     * @param l o listener
     */
    @SuppressWarnings("unused")
    public static void start(final Context context, final Intent i, final Listener l) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent data) {
                context.unregisterReceiver(this);
                if (data != null) {
                    l.onResult(
                            data.getIntExtra(RESULT_CODE_EXTRA, 0),
                            data.getParcelableExtra(INTENT_EXTRA)
                    );
                }
            }
        };

        String action = String.format("ResultHandlerActivity.%s", UUID.randomUUID().toString());

        Intent intent = new Intent(context, ResultHandlerActivity.class);
        if(Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(
                receiver, // broadcast receiver to handle the result
                new IntentFilter(action), // filter by random action so we ensure that only this context will receive the result
                RECEIVER_NOT_EXPORTED // receiver não exportado
            );
        } else {
            context.registerReceiver(
                    receiver, // broadcast receiver to handle the result
                    new IntentFilter(action)
            );
        }
        intent.putExtra(INTENT_EXTRA, i); // intent to launch
        intent.putExtra(ACTION_EXTRA, action); // pass the action to the activity
        context.startActivity(intent); // launch it!
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(INTENT_EXTRA), REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            Intent localIntent = new Intent(getIntent().getStringExtra(ACTION_EXTRA));
            localIntent.setPackage(getPackageName());
            localIntent.putExtra(RESULT_CODE_EXTRA, resultCode);
            localIntent.putExtra(INTENT_EXTRA, data);
            sendBroadcast(localIntent); // send the result to the receiver registered in start
            finish();
        }
    }
}
