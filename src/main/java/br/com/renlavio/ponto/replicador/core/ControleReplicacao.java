/*
 * Shared controller for a replication run. It holds the message, operation type, completion
 * callback, config and error-display flag, and a ReplicadorSincronoDialogPadrao reads them once
 * execute hands this object to it. It is also an IOnActivityStatus itself: it passes each onError,
 * onSucess and onStartEvent it receives to every listener in the list of the shared instance made
 * by getInstance. Subclasses add the data for one kind of operation and set their own message and
 * type in their constructors.
 */
package br.com.renlavio.ponto.replicador.core;

import android.app.Activity;
import android.util.Log;

import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoDialogPadrao.IOnActivityStatus;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.ReplicacaoFinalizada;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.controle.ReplicadorConfig;

import java.util.ArrayList;

public class ControleReplicacao implements IOnActivityStatus{
    /**
     * Created lazily by getInstance. Subclasses build their own objects with new, but the listener
     * methods always go through this shared object.
     */
    protected static ControleReplicacao mInstance = null;
    /**
     * Database handle opened in the constructor. It stays null if opening failed, so any code
     * using it must handle null.
     */
    protected BaseDados Bd;

    private boolean mUnlockOrientation; //desbrava a orientação durante o progress dialog
    /**
     * Created only in getInstance, so an object built directly with new has this field null. The
     * listener methods use the shared instance's list instead.
     */
    public ArrayList<IOnActivityStatus> mListeners;
    private String Mensagem;
    private OperacaoTipo Tipo;
    private ReplicacaoFinalizada OnFinalizada;
    private ReplicadorConfig mConfig;

    private boolean mShowError;

    protected ControleReplicacao(){
        OnFinalizada = null;
        Mensagem = null;
        mConfig = null;
        // Errors are shown by default; setShowError(false) turns this off for the next execute.
        mShowError = true;

        try{
            // Any failure while opening the database is logged and leaves Bd null instead of
            // failing construction.
            Bd = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
        }catch(Exception ex){
            Bd = null;
            Log.e("[CtlRplEnvioRegistro]","[BD]",ex);
        }
    }

    /**
     * Not synchronized, so the check-then-create step assumes it is called from one thread.
     */
    public static ControleReplicacao getInstance()
    {
        // verifica se a instancia ainda não foi instanciada
        if (mInstance == null)
        {
            mInstance = new ControleReplicacao();
            mInstance.mListeners = new ArrayList<IOnActivityStatus>();
        }
        return mInstance;
    }

    public boolean isUnlockOrientation() {
        return mUnlockOrientation;
    }

    public void setUnlockOrientation(boolean unlockOrientation) {
        this.mUnlockOrientation = unlockOrientation;
    }

    public String getMensagem() {
        return Mensagem;
    }

    public void setMensagem(String mensagem) {
        Mensagem = mensagem;
    }

    public OperacaoTipo getTipo() {
        return Tipo;
    }

    public void setTipo(OperacaoTipo tipo) {
        Tipo = tipo;
    }

    public ReplicacaoFinalizada getOnFinalizada() {
        return OnFinalizada;
    }

    public void setOnFinalizada(ReplicacaoFinalizada onFinalizada) {
        OnFinalizada = onFinalizada;
    }

    public ReplicadorConfig getConfig() {
        return mConfig;
    }

    public void setConfig(ReplicadorConfig config) {
        mConfig = config;
    }

    public void execute(){
        // Passing this as the status target sends the dialog's events through onError, onSucess
        // and onStartEvent to the listeners. Orientation stays locked whatever mUnlockOrientation
        // holds, and setPEnvio gives the dialog this object's data before Executar starts the run.
        ReplicadorSincronoDialogPadrao wait = new ReplicadorSincronoDialogPadrao(this);
        wait.setUnlockOrientation(false);
        wait.setShowError(isShowError());
        wait.setPEnvio(this);
        wait.Executar();
    }

    public void execute(Activity activity){
        // Same steps as execute(), but the dialog is bound to the given activity instead of this
        // controller.
        ReplicadorSincronoDialogPadrao wait = new ReplicadorSincronoDialogPadrao(activity);
        wait.setUnlockOrientation(false);
        wait.setShowError(isShowError());
        wait.setPEnvio(this);
        wait.Executar();
    }

    private boolean isShowError() {
        return mShowError;
    }

    public void setShowError(boolean mShowError) {
        this.mShowError = mShowError;
    }

    public void addListener(IOnActivityStatus listener){
        // contains uses equals, so adding the same listener twice keeps only one entry.
        if (!mInstance.mListeners.contains(listener)) {
            mInstance.mListeners.add(listener);
        }
    }

    public void removeListener(IOnActivityStatus listener) {
        // Removing a listener that is not in the list leaves the list unchanged.
        if (mInstance.mListeners.size() > 0) {
            mInstance.mListeners.remove(listener);
        }
    }

    @Override
    public void onError(String pError) {
        for (IOnActivityStatus listerner : mInstance.mListeners){
            listerner.onError(pError);
        }
    }

    @Override
    public void onSucess() {
        for (IOnActivityStatus listerner : mInstance.mListeners){
            listerner.onSucess();
        }
    }

    @Override
    public void onStartEvent() {
        for (IOnActivityStatus listerner : mInstance.mListeners){
            listerner.onStartEvent();
        }
    }

}
