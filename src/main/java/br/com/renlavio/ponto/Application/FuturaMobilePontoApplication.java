/*
 * Sets the application up at startup and answers the configuration queries of BaseApplication:
 * database constants, theme, preferences file name, main activity, server address and replicator
 * settings. onCreate initialises Firebase, builds the DataBaseFuturaPonto instance and registers
 * it with BaseDados, then creates the ControleActivityFuturaPonto and starts Stetho. The server
 * host and port come from shared preferences when the dev preference is set and are fixed values
 * otherwise. getConfig makes the same choice when it fills a ReplicadorConfig.
 */
package br.com.renlavio.ponto.Application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.renlavio.ponto.Activity.ControleActivityFuturaPonto;
import br.com.renlavio.ponto.Database.DataBaseFuturaPonto;
import br.com.renlavio.ponto.Firebase;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.constantes.ConstantesPonto;

import com.facebook.stetho.Stetho;

import futura.android.application.br.BaseApplication;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.controle.ControleActivity;
import futura.android.controle.NroSerieController;
import futura.android.interfaces.br.InterfacesGerais;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.ParametrosTipos;

import java.util.Collections;

public class FuturaMobilePontoApplication extends BaseApplication
{
    /**
     * Database constants object. It stays null until createDatabase runs from onCreate, so
     * getBaseDadosConstante returns null before then.
     */
    private DataBaseFuturaPonto VendedorDB;
    /**
     * Returned by getControleActivity. It is null until onCreate assigns it.
     */
    ControleActivityFuturaPonto mControleActivity = null;

    @Override
    public void onCreate()
    {
        // The base application setup runs before anything else here, so Firebase, the database and
        // Stetho are set up after it.
        super.onCreate();

        Firebase.getInstance().init();

        createDatabase();

        mControleActivity = new ControleActivityFuturaPonto();

        //TODO ===> INICIALIZAÇÃO DO STETHO

        Stetho.initializeWithDefaults(this);
    }

    @Override
    public BaseDadosConstantes getBaseDadosConstante()
    {
        return VendedorDB;
    }

    @Override
    public void createDatabase()
    {
        VendedorDB = new DataBaseFuturaPonto();
        // The same instance kept in VendedorDB is passed to BaseDados.getInstance together with
        // the app context. getBaseDadosConstante therefore hands out the object the database layer
        // was built with.
        BaseDados.getInstance(getAppContext(), VendedorDB);
    }

    @Override
    public void onSetCrashlytics(Context context)
    {

    }

    @Override
    public int getThemes()
    {
        return ParametrosTipos.TemaTipo.FUTURA_BLUE.getResId();
    }

    @Override
    public String getSharedPreferencesName()
    {
        return "FUTURA_MOBILE_PONTO_SHARED";
    }

    @Override
    public NroSerieController.CadastroControleAcessoTipo getCadastroControleAcessoTipo()
    {
        return NroSerieController.CadastroControleAcessoTipo.REP_MOBILE;
    }

    //TODO ===> FUNÇÕES OBRIGATÓRIAS DA CLASSE BASEAPPLICATION

    @Override
    public ControleActivity getControleActivity()
    {
        return mControleActivity;
    }

    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public String getServidorIP() {

        // The check runs on each call, so changing the dev preference switches between the stored
        // local IP and the fixed host without a restart.
        if (isDevBuild())
        {
            return FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IP_LOCAL);
        }
        else
            return "ponto-server.example";
    }

    @Override
    public Integer getServidorPort() {

        // Uses the same switch as getServidorIP: dev builds read the port stored in shared
        // preferences, and other builds get a fixed port.
        if (isDevBuild())
            return FuncoesUteis.getIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_PORTA_LOCAL);
        else
            return 8081;
    }

    @Override
    public boolean isDevBuild() {
        // Dev mode is a stored boolean preference, not a build-time flag. The host, the port and
        // the replicator settings all branch on it.
        return FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV);
    }

    @Override
    public InterfacesGerais.ReplicadorClasseTipo getReplicadorClasseTipo() {
        return InterfacesGerais.ReplicadorClasseTipo.REPLICADOR_PONTO;
    }

    @Override
    public void changeDB(String nameDB)
    {

    }

    @Override
    public String getLastDB()
    {
        return null;
    }

    @Override
    public void setLastDB(String nameDB)
    {

    }

    @Override
    public int getSistemaID()
    {
        return 6601;
    }

    @Override
    public boolean getUtilizaDataBase()
    {
        return true;
    }

    @Override
    public Class<? extends BaseDadosConstantes> getBaseDadosConstanteClass()
    {
        return null;
    }

    @Override
    public ReplicadorConfig getConfig()
    {
        try {
            ReplicadorConfig conf = new ReplicadorConfig();

            conf.AutenticacaoLocal = false;

            // The list is emptied before the add, so the config holds exactly one host whichever
            // branch runs.
            conf.IPDataCenterList.clear();

            if (isDevBuild()) {
                // In dev mode the replicator takes its host and port from MobileApp.getInstance(),
                // whose accessors read the stored local values. Otherwise a fixed host and port
                // are used.
                conf.IPDataCenterList.add(MobileApp.getInstance().getServidorIP());
                conf.PortaDataCenter = MobileApp.getInstance().getServidorPort();
            } else {
                conf.IPDataCenterList.add("ponto-server.example");
                conf.PortaDataCenter = 443;
            }

            conf.Usuario = FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN);

            conf.Senha = FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN);

            conf.Preferencial = ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO;
            conf.Notificacao = false;
            conf.ClienteID = FuncoesUteis.getIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_CLIENTE_ID);
            conf.TipoEnvio = ReplicadorConfig.ReplicadorTipo.SINCRONO;

            //TRATAMENTO PARA UTILIZAZÇÃO DE BALANCEAMENTO DO SERVIÇO REST
            Collections.shuffle(conf.IPDataCenterList);

            return conf;
        }

        catch (Exception e)
        {
            // Logs under the simple class name and then rethrows, so the caller still receives the
            // original exception.
            Log.e(getClass().getSimpleName(), "Configurar", e);

            throw e;
        }
    }
}
