/*
 * Carries the request to cancel an order or its settlement (ids, operation, justification and a
 * generate-only flag) and reads optional AVISO and NOTA_XML values from the server's reply. The
 * progress message depends on the operation, so it is set in the constructor and set again in
 * setOperacao. setOperacao must be called before getJSONIn builds the request.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONObject;

import melbeTec.geral.PedidoCancelamento;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoCancelarPedido extends ControleReplicacao
{
	private int mPedidoID;
	private int mUsuarioID;
	private int mConfigID;
	private int mCaixaID;
	private int mTerminalID;
	private PedidoCancelamento.Operacao mOperacao;
	private String mJustificativa;
	private boolean mSomenteGerar;
	
	private TJSONObject mJSONOut;
	
	public ControleReplicacaoCancelarPedido()
	{
		super();
		
		// mOperacao is still null while the constructor runs, so this comparison is false and the
		// message always starts as cancelando_pedido.
		this.setMensagem(mOperacao == PedidoCancelamento.Operacao.CANCELAR_BAIXA ? R.string.cancelando_baixa : R.string.cancelando_pedido);
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CANCELAR_PEDIDO);
	}

	public int getPedidoID()
	{
		return mPedidoID;
	}

	public void setPedidoID(int pPedidoID)
	{
		mPedidoID = pPedidoID;
	}

	public int getUsuarioID()
	{
		return mUsuarioID;
	}

	public void setUsuarioID(int pUsuarioID)
	{
		mUsuarioID = pUsuarioID;
	}

	public int getConfigID()
	{
		return mConfigID;
	}

	public void setConfigID(int pConfigID)
	{
		mConfigID = pConfigID;
	}

	public int getCaixaID()
	{
		return mCaixaID;
	}

	public void setCaixaID(int pCaixaID)
	{
		mCaixaID = pCaixaID;
	}

	public int getTerminalID()
	{
		return mTerminalID;
	}

	public void setTerminalID(int pTerminalID)
	{
		mTerminalID = pTerminalID;
	}

	public PedidoCancelamento.Operacao getOperacao()
	{
		return mOperacao;
	}

	public void setOperacao(PedidoCancelamento.Operacao pOperacao)
	{
		mOperacao = pOperacao;
		// A mensagem depende da operação, que só é conhecida aqui
		this.setMensagem(mOperacao == PedidoCancelamento.Operacao.CANCELAR_BAIXA ? R.string.cancelando_baixa : R.string.cancelando_pedido);
	}

	public String getJustificativa()
	{
		return mJustificativa;
	}

	public void setJustificativa(String pJustificativa)
	{
		mJustificativa = pJustificativa;
	}

	public boolean isSomenteGerar()
	{
		return mSomenteGerar;
	}

	public void setSomenteGerar(boolean pSomenteGerar)
	{
		mSomenteGerar = pSomenteGerar;
	}
	
	/**
	 * Returns null both when no reply has been stored and when the reply has no AVISO key, so
	 * callers cannot tell these cases apart.
	 */
	public String getAviso()
	{
		if (mJSONOut == null)
			return null;
		
		if (!mJSONOut.has("AVISO"))
			return null;
		
		return mJSONOut.getString("AVISO");
	}
	
	/**
	 * Follows the same null rules as getAviso, here for the NOTA_XML key.
	 */
	public String getNotaXml()
	{
		if (mJSONOut == null)
			return null;
		
		if (!mJSONOut.has("NOTA_XML"))
			return null;
		
		return mJSONOut.getString("NOTA_XML");
	}

	public TJSONObject getJSONIn()
	{
		TJSONObject result = new TJSONObject();
		result.addPairs("PEDIDO_ID", mPedidoID);
		result.addPairs("USUARIO_ID", mUsuarioID);
		result.addPairs("CONFIG_ID", mConfigID);
		result.addPairs("CAIXA_ID", mCaixaID);
		result.addPairs("TERMINAL_ID", mTerminalID);
		// Throws a NullPointerException if setOperacao was never called, since mOperacao has no
		// default; the operation is sent as its enum ordinal.
		result.addPairs("OPERACAO", mOperacao.ordinal());
		// A null justification is sent as an empty string, so the key is always present.
		result.addPairs("JUSTIFICATIVA", (mJustificativa == null ? "" : mJustificativa));
		result.addPairs("SOMENTE_GERAR", mSomenteGerar);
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
