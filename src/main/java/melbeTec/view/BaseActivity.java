/*
 * Base activity that restores per-screen state after recreation, keeps the app's locale on the
 * context, and re-shows an open MensagemView message. Objects are not put into the Bundle;
 * putObject and popObject pass them to the ControleActivity item for this concrete class, held by
 * the MobileApp singleton. onSaveInstanceState writes the process id, lets subclasses store
 * objects through onSaveObjects, then stores the starting intent. On the next onCreate the saved
 * state counts only if that process id matches, because the stored objects cannot survive a new
 * process.
 */
package melbeTec.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import futura.android.application.br.MobileApp;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.controle.ControleActivity;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements MensagemView.OnMensagemListener {
    private final static String OBJECT_MESSAGEVIEW_DADOS = "object_messageview_dados";
    private final static String OBJECT_START_INTENT = "object_starting_intent";
    private final static String PID = "saved_instance_state_pid";

    private boolean mSavedInstance;
    private Intent mStartingIntent;
    private MensagemView.MensagemDados mMensagemViewDados;
    private ProgressDialog mProgressPadrao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mProgressPadrao = null;

        // Crashlytics is set up only for release builds that are not development versions.
        if ((!FuncoesUteis.isDebugBuild()) && (!FuncoesUteis.isVersaoDesenvolvimento())) {
            MobileApp.getInstance().onSetCrashlytics(this);
        }

        setSavedInstance(savedInstanceState);
        // If the process is the same, the fragments and the stored starting intent are restored.
        // Otherwise super gets null, so fragments are not rebuilt from a bundle whose objects are
        // gone, and the current getIntent() is used as the starting intent.
        if (hasSavedInstance()) {
            super.onCreate(savedInstanceState);
            mStartingIntent = (Intent) popObject(OBJECT_START_INTENT);
        } else {
            mStartingIntent = getIntent();
            super.onCreate(null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup in the activity resolves in the locale
        // from FuncoesUteis.getLocale().
        super.attachBaseContext(updateBaseContextLocale(newBase));
    }

    private Context updateBaseContextLocale(Context context) {
        // Define o idioma do aplicativo no contexto base.
        Locale locale = FuncoesUteis.getLocale();
        // Also changes the JVM default locale, so number and date formatting that does not take a
        // Locale argument follows the app language.
        Locale.setDefault(locale);
        return updateResourcesLocale(context, locale);
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    // Forma antiga/legacy de atualização do contexto base.
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Compared in setSavedInstance: a process that was killed and restarted has a new pid, so
        // its saved state is ignored.
        outState.putInt(PID, android.os.Process.myPid());
        // Subclasses store their objects here, before the starting intent is stored and before the
        // superclass saves the view state.
        onSaveObjects();
        putObject(OBJECT_START_INTENT, mStartingIntent);
        DinamicaConsultaView.getInstance().fechar(this);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hook for subclasses to putObject whatever must survive recreation; empty by default.
     */
    protected void onSaveObjects() {

    }

    public ProgressDialog getProgressDialog() {
        // Created lazily and reused, so all callers share one dialog for this activity.
        if (mProgressPadrao == null) mProgressPadrao = new ProgressDialog(this);
        return mProgressPadrao;
    }

    @Override
    public void OnMensagemViewShow(MensagemView.MensagemDados dados) {
        // The data is kept in the shared store so that onStart can open the same message again
        // after the activity is recreated.
        mMensagemViewDados = dados;
        putObject(OBJECT_MESSAGEVIEW_DADOS, mMensagemViewDados);
    }

    @Override
    public void OnMensagemViewClose() {
        mMensagemViewDados = null;
        popObject(OBJECT_MESSAGEVIEW_DADOS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Picks up a message that was still open when the activity was last saved. The field stays
        // set while the message is open in this instance, so a later onStart does not show it again.
        if (mMensagemViewDados != null) return;
        mMensagemViewDados = (MensagemView.MensagemDados) popObject(OBJECT_MESSAGEVIEW_DADOS);
        if (mMensagemViewDados != null) {
            MensagemView.show(this, mMensagemViewDados.mTexto, mMensagemViewDados.mTipo, mMensagemViewDados.mOnClickOK);
        }
    }

    private void setSavedInstance(Bundle savedInstanceState) {
        // True only when there is a bundle and it was written by this same process; a missing pid
        // reads as 0.
        mSavedInstance = (savedInstanceState != null)
                && (savedInstanceState.getInt(PID, 0) == android.os.Process.myPid());
    }

    protected boolean hasSavedInstance() {
        return mSavedInstance;
    }

    protected void putObject(String id, Object object) {
        getControleActivity().putObject(id, object);
    }

    protected Object popObject(String id) {
        return getControleActivity().popObject(id);
    }

    protected ControleActivity.ActivityItem getControleActivity() {
        // The store is keyed by the runtime class, so each subclass gets its own slot.
        return getControleActivity(getClass());
    }

    protected ControleActivity.ActivityItem getControleActivity(Class classe) {
        return MobileApp.getInstance().getControleActivity().getItem(classe);
    }

    protected void putFragment(String id, Fragment fragment) {
        // Only the fragment tag is stored; popFragment finds the live fragment by that tag in the
        // support FragmentManager.
        putObject(id, fragment.getTag());
    }

    protected Fragment popFragment(String id) {
        return getSupportFragmentManager().findFragmentByTag((String) popObject(id));
    }

    public Intent getStartingIntent() {
        return mStartingIntent;
    }

    public void setStartingIntent(Intent startingIntent) {
        this.mStartingIntent = startingIntent;
    }

    public void clearFocus() {
        if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
    }

    public void exibirErroFinishActivity(Exception e) {
        // The activity finishes only after the user taps OK on the error message.
        MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO, new MensagemView.OnMensageClickOK() {
            @Override
            public void OnClickOK() {
                finish();
            }
        });
    }

}
