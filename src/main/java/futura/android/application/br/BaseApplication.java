/*
 * Abstract Application base whose onCreate sets up process-wide static state in a fixed order.
 * ApplicationContext.init runs first, then localisation, the MobileApp instance, the cached
 * context, analytics and finally the saved-bases list. It also supplies default answers for the
 * application interfaces: a tablet access type, and turning analytics collection off on manual
 * configuration. Subclasses provide the database constants used when a new database is created.
 */
package futura.android.application.br;

import android.app.Application;
import android.content.Context;

import futura.android.basedados.br.BaseDados;
import futura.android.controle.NroSerieController;
import futura.android.firebase.FirebaseAnalyticsController;
import futura.android.geral.EnumLocalizationManager;
import futura.android.interfaces.br.InterfacesGerais;

public abstract class BaseApplication extends Application implements InterfacesGerais.InterfaceFuturaApplication, InterfacesGerais.IOnGetSystemType {
    /**
     * Shared-preferences key under which BasesSaved stores its JSON list of bases.
     */
    public static final String BASES_LIST_APP = "base_list_app";
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.init(this);
        EnumLocalizationManager.init();
        MobileApp.setInstance(this);
        mContext = getApplicationContext();
        FirebaseAnalyticsController.init();
        BasesSaved.init();
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public void onSetConfigManual() {
        FirebaseAnalyticsController.getInstance().setAnalyticsCollectionEnabled(false);
    }

    @Override
    public NroSerieController.CadastroControleAcessoTipo getCadastroControleAcessoTipo() {
        return NroSerieController.CadastroControleAcessoTipo.TABLET;
    }

    /**
     * Sets the suffix on the constants object before setLastDB and BaseDados.getInstance, so the
     * instance is obtained with the new suffix. The listener is optional, and when given its
     * doImportar runs only after that.
     */
    @Override
    public void createNewDb(String bdSufix, InterfacesGerais.IOnNewDatabaseListener iOnImportarListener) {
        getBaseDadosConstante().setBdSufix(bdSufix);
        setLastDB(bdSufix);
        BaseDados.getInstance(getAppContext(), getBaseDadosConstante());
        if (iOnImportarListener != null) {
            iOnImportarListener.doImportar();
        }
    }
}
