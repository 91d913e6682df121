/*
 * Carries the request for closing a cash register, namely its id, the user id and an array of
 * items, and keeps the server's reply. getJSONIn builds the request, and setJSONOut stores the
 * response for reading afterwards.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoCaixaFechamento extends ControleReplicacao
{
	private int mCaixaId;
	private int mUsuarioId;
	private TJSONArray mCaixaItens;
	private TJSONObject mJSONOut;

	public ControleReplicacaoCaixaFechamento()
	{
		super();

		this.setMensagem(R.string.buscando_registros);
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CAIXA_FECHAMENTO);
	}

	public int getCaixaId()
	{
		return mCaixaId;
	}

	public void setCaixaId(int pCaixaId)
	{
		mCaixaId = pCaixaId;
	}

	public int getUsuarioId()
	{
		return mUsuarioId;
	}

	public void setUsuarioId(int pUsuarioId)
	{
		mUsuarioId = pUsuarioId;
	}

	public void setCaixaItens(TJSONArray pCaixaItens)
	{
		mCaixaItens = pCaixaItens;
	}

	/**
	 * Sends an empty CAIXA_ITEM array when setCaixaItens was never called or was given null; int
	 * ids left unset go out as 0.
	 */
	public TJSONObject getJSONIn()
	{
		TJSONObject result = new TJSONObject();
		result.addPairs("CAIXA_ID", mCaixaId);
		result.addPairs("USUARIO_ID", mUsuarioId);
		result.addPairs("CAIXA_ITEM", (mCaixaItens == null ? new TJSONArray() : mCaixaItens));
		return result;
	}

	public TJSONObject getJSONOut()
	{
		return mJSONOut;
	}

	public void setJSONOut(TJSONObject pJSONOut)
	{
		mJSONOut = pJSONOut;
	}
}
