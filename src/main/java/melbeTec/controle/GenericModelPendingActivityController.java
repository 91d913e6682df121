/*
 * Starts a pending activity through PendingActivityController and adds an access check. Once the
 * target class is known, the listener maps it to a ModuloAcesso, and the current user's permission
 * for that module is tested before the activity goes ahead.
 */
package melbeTec.controle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.controle.PendingActivityController;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModuloAcesso;

public class GenericModelPendingActivityController {

    public interface Listener {
        ModuloAcesso onGetModuloAcesso(Class classe_android);
    }

    public static void startPendingActivity(final Activity activity, final Intent intent, final Listener listener) throws Exception{

        PendingActivityController.startPendingActivity(activity, intent, new PendingActivityController.Listener() {
            @Override
            public void onSetActivityClass(Class classe_android) throws Exception {
                final ModuloAcesso modulo = listener.onGetModuloAcesso(classe_android);
                // A null module skips the check; a denied module throws ExceptionRes naming its
                // description.
                if(modulo != null && !ControleAcesso.getInstance().permicao(modulo))
                    throw  new ExceptionRes(R.string.permissao_negada_funcao_x, modulo.getDescricao());
            }
        });
    }

    public static Intent createIntentWithPendingActivityData(Context context, Class<? extends Activity> classApp, Class<? extends Activity> classPendencia, Bundle extras){
        // Passes straight through with no access check.
        return PendingActivityController.createIntentWithPendingActivityData(context, classApp, classPendencia, extras);
    }

}
