/*
 * Decides at startup whether Firebase Analytics collection should run, and keeps that choice in
 * two boolean shared preferences. init builds the single instance. Its constructor gets the
 * Firebase object for the application context and at once applies the result of
 * canEnableColletion, so the stored enabled flag is rewritten on every init. Callers then read or
 * change the flag through getInstance, which returns null until init has run.
 */
package futura.android.firebase;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosConstantes;
import futura.android.util.br.FuncoesUteis;

import java.io.File;

public class FirebaseAnalyticsController {

    private static final String SHARED_PREFERENCES_CONFIG_FIRST_RUN = "shared_preferences_config_first_run";
    private static final String SHARED_PREFERENCES_CONFIG_ENABLED = "shared_preferences_config_enabled";
    private static FirebaseAnalyticsController sInstance;

    private FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseAnalyticsController(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationContext.get());
        setAnalyticsCollectionEnabled(canEnableColletion());
    }

    /**
     * Debug and development builds always get false. A missing database file marks a first run:
     * enabled is stored as false, the first-run flag as true, and false is returned. On later runs
     * with the first-run flag set, the stored choice is returned; otherwise the result is true.
     */
    private boolean canEnableColletion(){
        if(FuncoesUteis.isDebugBuild() || FuncoesUteis.isVersaoDesenvolvimento()){
            return false;
        } else{
            if(isFirstRun()){
                setConfigEnabled(false);
                setConfigFirstRun(true);
                return false;
            } else{
                if(getConfigFirstRun()){
                    if(getConfigEnabled()){
                        return true;
                    }else{
                        return false;
                    }
                } else{
                    return true;
                }
            }
        }
    }

    /**
     * Any failure while creating the constants class or resolving the database path is logged and
     * treated as not a first run.
     */
    private boolean isFirstRun(){
        try{
            BaseDadosConstantes baseDadosConstantes = (BaseDadosConstantes) MobileApp.getInstance().getBaseDadosConstanteClass().newInstance();
            File databaseFile = ApplicationContext.get().getDatabasePath(baseDadosConstantes.getBdNome());
            return !databaseFile.exists();
        } catch(Exception e){
            Log.e(getClass().getSimpleName(), "isFirstRun", e);
            return false;
        }
    }

    private void setConfigFirstRun(boolean value){
        FuncoesUteis.setBooleanSharedPreferences(SHARED_PREFERENCES_CONFIG_FIRST_RUN, value);
    }

    private boolean getConfigFirstRun(){
        return FuncoesUteis.getBooleanSharedpreferences(SHARED_PREFERENCES_CONFIG_FIRST_RUN);
    }

    private void setConfigEnabled(boolean value){
        FuncoesUteis.setBooleanSharedPreferences(SHARED_PREFERENCES_CONFIG_ENABLED, value);
    }

    private boolean getConfigEnabled(){
        return FuncoesUteis.getBooleanSharedpreferences(SHARED_PREFERENCES_CONFIG_ENABLED);
    }

    public boolean isAnalyticsCollectionEnabled(){
        return getConfigEnabled();
    }

    /**
     * Applies the choice to Firebase and also persists it, so isAnalyticsCollectionEnabled reports
     * it afterwards.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled){
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
        setConfigEnabled(enabled);
    }

    public static void init(){
        sInstance = new FirebaseAnalyticsController();
    }

    public static FirebaseAnalyticsController getInstance(){
        return sInstance;
    }
}
