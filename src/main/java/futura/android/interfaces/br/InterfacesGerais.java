/*
 * Collects small callback contracts (back navigation, text updates, notifications, database
 * import) and the contract an application object must fulfil, so shared code can reach its theme,
 * database, replication server settings and activity control without knowing the concrete
 * application class. None of these types holds state; implementers supply the behaviour and
 * callers invoke it.
 */
package futura.android.interfaces.br;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.controle.ControleActivity;
import futura.android.controle.NroSerieController;
import futura.android.replicador.br.controle.ReplicadorConfig;

public class InterfacesGerais {

    public interface InterfaceOnVoltar{
        void Voltar(View v);
    }

    public interface OnSetText{
        void SetText(String texto);
    }

    public interface OnNotificacao{
        void Notificacao(String texto);
    }

    public interface IOnNewDatabaseListener{
        void doImportar();
    }

    /**
     * Returned by getReplicadorClasseTipo; ReplicadorBase builds the point-specific server proxy
     * for REPLICADOR_PONTO and the standard proxy for PADRAO or any other value.
     */
    public enum ReplicadorClasseTipo{
        PADRAO,
        REPLICADOR_PONTO
    }

    public interface InterfaceFuturaApplication{

        int getThemes();
        boolean isDevBuild();
        boolean getUtilizaDataBase();
        int getSistemaID();
        BaseDadosConstantes getBaseDadosConstante();
        Class<? extends BaseDadosConstantes> getBaseDadosConstanteClass();
        void createNewDb(String nome, IOnNewDatabaseListener aoImportar);
        void createDatabase();
        void changeDB(String nome);
        String getSharedPreferencesName();
        String getLastDB();
        void setLastDB(String value);
        ControleActivity getControleActivity();
        ReplicadorClasseTipo getReplicadorClasseTipo();
        String getServidorIP();
        /**
         * Declared as Integer rather than int, so an implementer may return null and callers must
         * not unbox it blindly.
         */
        Integer getServidorPort();
        ReplicadorConfig getConfig();
        Class<? extends Activity> getMainActivityClass();
        Context getAppContext();

        void onSetConfigManual();
        void onSetCrashlytics(Context pBaseContext);
    }

    public interface IOnGetSystemType {
        NroSerieController.CadastroControleAcessoTipo getCadastroControleAcessoTipo();
    }

}
