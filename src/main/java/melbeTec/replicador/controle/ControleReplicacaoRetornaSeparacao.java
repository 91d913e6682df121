/*
 * Carries order and separation data for the GET_RETORNO_PEDIDO_SEPARACAO operation: the order and
 * the separation as JSON objects, their items as JSON arrays, and the order, separation and user
 * ids. Its layout follows the conference controls, with separation in place of conference.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoRetornaSeparacao extends ControleReplicacao {

	private TJSONObject pPedido;
	private TJSONArray pPedidoItens;
	
	private TJSONObject pSeparacao;
	private TJSONArray pSeparacaoItens;
	
	/**
	 * Ints default to 0, so an unset id reads as 0 rather than null.
	 */
	private int pPedidoID;
	private int pSeparacaoID;
	private int pUsuarioID;
	
	/**
	 * No message is set here, unlike the token and location controls.
	 */
	public ControleReplicacaoRetornaSeparacao() {
		super();
		setTipo(OperacaoTipo.GET_RETORNO_PEDIDO_SEPARACAO);
	}

	public TJSONObject getpPedido() {
		return pPedido;
	}

	public void setpPedido(TJSONObject pPedido) {
		this.pPedido = pPedido;
	}

	public TJSONArray getpPedidoItens() {
		return pPedidoItens;
	}

	public void setpPedidoItens(TJSONArray pPedidoItens) {
		this.pPedidoItens = pPedidoItens;
	}

	public int getpPedidoID() {
		return pPedidoID;
	}

	public void setpPedidoID(int pPedidoID) {
		this.pPedidoID = pPedidoID;
	}

	public int getpSeparacaoID() {
		return pSeparacaoID;
	}

	public void setpSeparacaoID(int pSeparacaoID) {
		this.pSeparacaoID = pSeparacaoID;
	}

	public int getpUsuarioID() {
		return pUsuarioID;
	}

	public void setpUsuarioID(int pUsuarioID) {
		this.pUsuarioID = pUsuarioID;
	}

	public TJSONObject getpSeparacao() {
		return pSeparacao;
	}

	public void setpSeparacao(TJSONObject pSeparacao) {
		this.pSeparacao = pSeparacao;
	}

	public TJSONArray getpSeparacaoItens() {
		return pSeparacaoItens;
	}

	/**
	 * Sets the field read by getpSeparacaoItens; the name drops the p prefix.
	 */
	public void setSeparacaoItens(TJSONArray pSeparacaoItens) {
		this.pSeparacaoItens = pSeparacaoItens;
	}	
}
