/*
 * Carries the request for a server-side order settlement (ids for order, user, accounts, invoice,
 * cash register and terminal, amounts, flags, enum choices and item arrays) and keeps the server's
 * reply. getJSONIn turns these fields into the request object and setJSONOut stores the response
 * for callers to read afterwards. The constructor fixes the operation type as BAIXAR_PEDIDO and
 * the progress message.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.geral.Tipos;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoBaixarPedido extends ControleReplicacao
{
	private int mPedidoID;
	private int mUsuarioID;
	private int mContaCorrenteID;
	private int mContaCadastroID;
	private int mFaturaPrazoID;	
	private int mTrocaDevolucaoPedidoID;
	private int mCaixaID;
	private int mTerminalID;
	private int mNroCaixa;
	private TJSONObject mJSONOut;
	private Tipos.PedidoBaixaTipo mPedidoBaixaTipo;
	private TiposComum.CobrancaTipo mCobrancaTipo;
	private float mValorConta;
	private boolean mGerarConta;
	private boolean mFaturaPrazoPedido;
	
	/**
	 * Left null until set; getJSONIn sends an empty array in place of a null one.
	 */
	private TJSONArray mCaixaItens;
	private TJSONArray mValePresenteItens;
	private TJSONArray mValePresentePagamento;

	public ControleReplicacaoBaixarPedido()
	{
		super();
		
		this.setMensagem(R.string.baixando_pedido);
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.BAIXAR_PEDIDO);
		// Null is the "not chosen" value for both enums, which getJSONIn encodes as -1.
		this.mPedidoBaixaTipo = null;
		this.mCobrancaTipo = null;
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

	public int getContaCorrenteID()
	{
		return mContaCorrenteID;
	}

	public void setContaCorrenteID(int pContaCorrenteID)
	{
		mContaCorrenteID = pContaCorrenteID;
	}

	public int getNroCaixa()
	{
		return mNroCaixa;
	}

	public void setNroCaixa(int pNroCaixa)
	{
		mNroCaixa = pNroCaixa;
	}
	
	public Tipos.PedidoBaixaTipo getPedidoBaixaTipo()
	{
		return mPedidoBaixaTipo;
	}
	
	public void setPedidoBaixaTipo(Tipos.PedidoBaixaTipo pTipo)
	{
		mPedidoBaixaTipo = pTipo;
	}
	
	public TiposComum.CobrancaTipo getCobrancaTipo()
	{
		return mCobrancaTipo;
	}
	
	public void setCobrancaTipo(TiposComum.CobrancaTipo pTipo)
	{
		mCobrancaTipo = pTipo;
	}
	
	public int getFaturaPrazoID()
	{
		return mFaturaPrazoID;
	}
	
	public void setFaturaPrazoID(int pFaturaPrazoID)
	{
		mFaturaPrazoID = pFaturaPrazoID;
	}
	
	public int getContaCadastroID()
	{
		return mContaCadastroID;
	}
	
	public void setContaCadastroID(int pContaCadastroID)
	{
		mContaCadastroID = pContaCadastroID;
	}

	public void setTrocaDevolucaoPedidoID(int mTrocaDevolucaoPedidoID)
	{
		this.mTrocaDevolucaoPedidoID = mTrocaDevolucaoPedidoID;
	}

	public int getTrocaDevolucaoPedidoID()
	{
		return mTrocaDevolucaoPedidoID;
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

	public float getValorConta()
	{
		return mValorConta;
	}

	public void setValorConta(float pValorConta)
	{
		mValorConta = pValorConta;
	}

	public boolean isGerarConta()
	{
		return mGerarConta;
	}

	public void setGerarConta(boolean pGerarConta)
	{
		mGerarConta = pGerarConta;
	}

	public boolean isFaturaPrazoPedido()
	{
		return mFaturaPrazoPedido;
	}

	public void setFaturaPrazoPedido(boolean pFaturaPrazoPedido)
	{
		mFaturaPrazoPedido = pFaturaPrazoPedido;
	}

	public TJSONArray getCaixaItens()
	{
		return mCaixaItens;
	}
	
	public TJSONArray getValePresenteItens()
	{
		return mValePresenteItens;
	}

	public void setCaixaItens(TJSONArray pCaixaItens)
	{
		mCaixaItens = pCaixaItens;
	}
	
	public void setValePresenteItens(TJSONArray pValePresenteItens)
	{
		mValePresenteItens = pValePresenteItens;
	}

	public TJSONArray getValePresentePagamento()
	{
		return mValePresentePagamento;
	}

	public void setValePresentePagamento(TJSONArray pValePresentePagamento)
	{
		mValePresentePagamento = pValePresentePagamento;
	}

	/**
	 * Builds a new request object on each call with one key per field, so the same keys are always
	 * present whatever was set.
	 */
	public TJSONObject getJSONIn()
	{
		int valor;
		TJSONObject result = new TJSONObject();
		result.addPairs("PEDIDO_ID", mPedidoID);
		result.addPairs("USUARIO_ID", mUsuarioID);
		result.addPairs("CONTA_CORRENTE_ID", mContaCorrenteID);
		result.addPairs("CONTA_CADASTRO_ID", mContaCadastroID);
		result.addPairs("FATURA_PRAZO_ID", mFaturaPrazoID);
		result.addPairs("TROCA_DEVOLUCAO_PEDIDO_ID", mTrocaDevolucaoPedidoID);
		result.addPairs("CAIXA_ID", mCaixaID);
		result.addPairs("TERMINAL_ID", mTerminalID);
		result.addPairs("NRO_CAIXA", mNroCaixa);
		result.addPairs("VALOR_CONTA", mValorConta);
		result.addPairs("GERAR_CONTA", mGerarConta);
		result.addPairs("FATURA_PRAZO_PEDIDO", mFaturaPrazoPedido);
		// Enums go over as their ordinal, so reordering the constants of PedidoBaixaTipo or
		// CobrancaTipo changes the numbers sent: a third declared constant gives 2, and null gives
		// -1.
		valor = (mPedidoBaixaTipo != null ? mPedidoBaixaTipo.ordinal() : -1);
		result.addPairs("PEDIDO_BAIXA_TIPO", valor);
		valor = (mCobrancaTipo != null ? mCobrancaTipo.ordinal() : -1);
		result.addPairs("COBRANCA_TIPO", valor);
		// The CAIXA_ITEM, VALE_PRESENTE_ITEM and VALE_PRESENTE_PAGAMENTO keys hold an array even
		// when nothing was set, as a new empty TJSONArray stands in for null.
		result.addPairs("CAIXA_ITEM", (mCaixaItens == null ? new TJSONArray() : mCaixaItens));
		result.addPairs("VALE_PRESENTE_ITEM", (mValePresenteItens == null ? new TJSONArray() : mValePresenteItens));
		result.addPairs("VALE_PRESENTE_PAGAMENTO", (mValePresentePagamento == null ? new TJSONArray() : mValePresentePagamento));
		return result;
	}

	/**
	 * Null until setJSONOut is called with the server's reply.
	 */
	public TJSONObject getJSONOut()
	{
		return mJSONOut;
	}

	public void setJSONOut(TJSONObject pJSONOut)
	{
		mJSONOut = pJSONOut;
	}
}
