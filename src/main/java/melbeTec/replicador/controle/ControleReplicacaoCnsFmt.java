/*
 * Sets up a CONSULTA_FORMATADA replication that carries an SQL text, a list of field names, a list
 * of format types and a place for the result as a list of string-to-string maps. The caller fills
 * SQL, Campos and Tipos before running it, and the result is stored through setResultado.
 */
package melbeTec.replicador.controle;

import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.dialog.replicacao.ReplicadorSincronoDialogPadrao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class ControleReplicacaoCnsFmt extends ControleReplicacao
{
	private String SQL;
	private ArrayList<String> Campos;
	private ArrayList<ReplicadorBaseCmd.FormatTipo> Tipos;
	private ArrayList<HashMap<String, String>> Resultado;
	
	/**
	 * Static, so it hides the parent's method rather than overriding it; it builds a plain
	 * ControleReplicacao, not this subclass, and shares the same mInstance field with the parent.
	 */
	public static ControleReplicacao getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ControleReplicacao();
			mInstance.mListeners = new ArrayList<ReplicadorSincronoDialogPadrao.IOnActivityStatus>();
		}
		
		return mInstance;
	}	
	
	public ControleReplicacaoCnsFmt()
	{
		super();
		
		this.setMensagem(R.string.consultando);
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTA_FORMATADA);

		try
		{
			// On failure Bd is set to null and the error is logged, as in the parent constructor.
			Bd = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
		}
		catch (Exception ex)
		{
			Bd = null;
			Log.e("[CtlRplEnvioRegistro]", "[BD]", ex);
		}
	}
	
	public String getSQL()
	{
		return SQL;
	}

	public void setSQL(String pSQL)
	{
		SQL = pSQL;
	}

	public ArrayList<String> getCampos()
	{
		return Campos;
	}

	public void setCampos(ArrayList<String> pCampos)
	{
		Campos = pCampos;
	}

	public ArrayList<ReplicadorBaseCmd.FormatTipo> getTipos()
	{
		return Tipos;
	}

	public void setTipos(ArrayList<ReplicadorBaseCmd.FormatTipo> pTipos)
	{
		Tipos = pTipos;
	}

	public ArrayList<HashMap<String, String>> getResultado()
	{
		return Resultado;
	}

	public void setResultado(ArrayList<HashMap<String, String>> pResultado)
	{
		Resultado = pResultado;
	}
}
