package futura.android.controle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import futura.android.parcelable.PendingActivityData;

/**
 * Abre o aplicativo já indicando uma Activity pendente: o Intent do aplicativo leva um
 * PendingActivityData (classe + extras) e, ao chegar, startPendingActivity abre a pendente
 * depois que o Listener aceita a classe (ex.: confere a permissão de acesso).
 */
public class PendingActivityController {

    public static final String EXTRA_PENDING_ACTIVITY_DATA = "pending_activity_data";

    public interface Listener {
        void onSetActivityClass(Class classe_android) throws Exception;
    }

    public static Intent createIntentWithPendingActivityData(Context context, Class<? extends Activity> classApp,
                                                             Class<? extends Activity> classPendencia, Bundle extras) {
        PendingActivityData dados = new PendingActivityData();
        dados.setActivity(classPendencia.getName());
        if (extras != null) {
            dados.setData(extras);
        }
        Intent intent = new Intent(context, classApp);
        intent.putExtra(EXTRA_PENDING_ACTIVITY_DATA, dados);
        return intent;
    }

    /** Sem dados pendentes no Intent não faz nada; os dados são retirados para não abrir duas vezes. */
    public static void startPendingActivity(Activity activity, Intent intent, Listener listener) throws Exception {
        if (intent == null) {
            return;
        }
        intent.setExtrasClassLoader(PendingActivityData.class.getClassLoader());
        if (!intent.hasExtra(EXTRA_PENDING_ACTIVITY_DATA)) {
            return;
        }
        PendingActivityData dados = intent.getParcelableExtra(EXTRA_PENDING_ACTIVITY_DATA);
        intent.removeExtra(EXTRA_PENDING_ACTIVITY_DATA);
        if (dados == null || dados.getActivity() == null || dados.getActivity().isEmpty()) {
            return;
        }

        Class classe = Class.forName(dados.getActivity(), true, activity.getClassLoader());
        if (listener != null) {
            listener.onSetActivityClass(classe);
        }

        Intent pendente = new Intent(activity, classe);
        if (dados.getData() != null) {
            pendente.putExtras(dados.getData());
        }
        activity.startActivity(pendente);
    }
}
