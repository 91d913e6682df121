/*
 * Holds the settings for one synchronous replication run (operation type, progress message,
 * completion callback, config and orientation flag) and opens its own database handle when built.
 * execute builds a ReplicadorSincronoDialogPadrao, passes this object as its status sink and
 * starts it. Status events reaching onError, onSucess and onStartEvent are forwarded to every
 * listener in the list kept on the shared singleton. Subclasses set the type and message in their
 * constructors and add their own request fields.
 */
package melbeTec.replicador.controle;

import android.app.Activity;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.dialog.replicacao.ReplicadorSincronoDialogPadrao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

public class ControleReplicacao implements ReplicadorSincronoDialogPadrao.IOnActivityStatus
{	
	/**
	 * Shared by getInstance here and in subclasses that declare their own getInstance, so
	 * whichever runs first decides the stored object.
	 */
	protected static ControleReplicacao mInstance;	
	public ArrayList<ReplicadorSincronoDialogPadrao.IOnActivityStatus> mListeners;
	
	protected BaseDados Bd;
	
	private ReplicadorSincronoRunnable.ReplicacaoFinalizada OnFinalizada = null;
	private ReplicadorSincronoRunnable.OperacaoTipo Tipo = ReplicadorSincronoRunnable.OperacaoTipo.INATIVA;
	private String Mensagem = null;
	private ReplicadorConfig mConfig = null;
	private boolean mUnlockOrientation;

	public static ControleReplicacao getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ControleReplicacao();
			// The listener list is only created here, so a ControleReplicacao built directly with
			// new has a null mListeners of its own.
			mInstance.mListeners = new ArrayList<ReplicadorSincronoDialogPadrao.IOnActivityStatus>();
		}
		
		return mInstance;
	}	
	
	// Construtor
	protected ControleReplicacao()
	{
		try
		{
			// If opening the database throws, Bd stays null and the error is only logged, so users
			// of Bd must allow for null.
			Bd = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
		}
		catch (Exception ex)
		{
			Bd = null;
			Log.e("[CtlRplEnvioRegistro]", "[BD]", ex);
		}
	}

	public boolean isUnlockOrientation()
	{
		return mUnlockOrientation;
	}

	public void setUnlockOrientation(boolean pUnlockOrientation)
	{
		mUnlockOrientation = pUnlockOrientation;
	}

	public String getMensagem()
	{
		return Mensagem;
	}

	public void setMensagem(String pMensagem)
	{
		Mensagem = pMensagem;
	}
	
	public void setMensagem(int pResourceID)
	{
		// Resolves the string resource at once, so the stored message is fixed text from then on.
		Mensagem = ApplicationContext.get().getString(pResourceID);
	}

	public ReplicadorSincronoRunnable.OperacaoTipo getTipo()
	{
		return Tipo;
	}

	public void setTipo(ReplicadorSincronoRunnable.OperacaoTipo pTipo)
	{
		Tipo = pTipo;
	}

	public ReplicadorSincronoRunnable.ReplicacaoFinalizada getOnFinalizada()
	{
		return OnFinalizada;
	}

	public void setOnFinalizada(ReplicadorSincronoRunnable.ReplicacaoFinalizada pOnFinalizada)
	{
		OnFinalizada = pOnFinalizada;
	}

	public ReplicadorConfig getConfig()
	{
		return mConfig;
	}

	public void setConfig(ReplicadorConfig pConfig)
	{
		mConfig = pConfig;
	}

	public void execute(Activity pActivity)
	{
		ReplicadorSincronoDialogPadrao dlg = new ReplicadorSincronoDialogPadrao(pActivity);
		dlg.setUnlockOrientation(isUnlockOrientation());
		// Registering this object makes the dialog's status events arrive at the onError, onSucess
		// and onStartEvent methods below.
		dlg.setPEnvio(this);
		
		dlg.Executar();
	}
	
	public void execute(){
		// Used when no Activity is at hand.
		ReplicadorSincronoDialogPadrao dlg = new ReplicadorSincronoDialogPadrao(this, false);
		dlg.setUnlockOrientation(isUnlockOrientation());
		dlg.setPEnvio(this);

		dlg.Executar();
	}
	
	public void addListener(ReplicadorSincronoDialogPadrao.IOnActivityStatus pListener)
	{
		// Uses the singleton's list rather than this object's, so getInstance must have run before
		// any listener is added; a listener already present is not added twice.
		if(!mInstance.mListeners.contains(pListener))
			mInstance.mListeners.add(pListener);
	}
	
	public void removeListener(ReplicadorSincronoDialogPadrao.IOnActivityStatus pListener)
	{
		if(mInstance.mListeners.size() > 0)
			mInstance.mListeners.remove(pListener);
	}

	@Override
    public void onError(String pMensagem)
	{
		// Each status method loops over the singleton's listeners in the order they were added.
		for(ReplicadorSincronoDialogPadrao.IOnActivityStatus listener : mInstance.mListeners)
			listener.onError(pMensagem);
    }

	@Override
    public void onSucess()
    {
		for(ReplicadorSincronoDialogPadrao.IOnActivityStatus listener : mInstance.mListeners)
			listener.onSucess();
    }

	@Override
    public void onStartEvent()
	{
		for(ReplicadorSincronoDialogPadrao.IOnActivityStatus listener : mInstance.mListeners)
			listener.onStartEvent();
    }
}
