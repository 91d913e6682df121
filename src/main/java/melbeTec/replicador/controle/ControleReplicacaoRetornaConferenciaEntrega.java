/*
 * Holds the order, the conference and their item lists as JSON, plus the order, conference and
 * user ids, for the GET_RETORNO_PEDIDO_CONFERENCIA_ENTREGA operation. It has the same fields as
 * ControleReplicacaoRetornaConferencia but extends ControleReplicacao directly, so the two types
 * are not interchangeable; only the operation type differs.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoRetornaConferenciaEntrega extends ControleReplicacao{
	private TJSONObject pPedido;
	private TJSONArray pPedidoItens;
	
	private TJSONObject pConferencia;
	private TJSONArray pConferenciaItens;
	
	/**
	 * The ids are ints and read as 0 until set, so 0 cannot be told apart from an unset id.
	 */
	private int pPedidoID;
	private int pConferenciaID;
	private int pUsuarioID;
	
	public ControleReplicacaoRetornaConferenciaEntrega() {
		super();
		setTipo(OperacaoTipo.GET_RETORNO_PEDIDO_CONFERENCIA_ENTREGA);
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

	public int getpConferenciaID() {
		return pConferenciaID;
	}

	public void setpConferenciaID(int pConferenciaID) {
		this.pConferenciaID = pConferenciaID;
	}

	public int getpUsuarioID() {
		return pUsuarioID;
	}

	public void setpUsuarioID(int pUsuarioID) {
		this.pUsuarioID = pUsuarioID;
	}

	public TJSONObject getpConferencia() {
		return pConferencia;
	}

	public void setpConferencia(TJSONObject pConferencia) {
		this.pConferencia = pConferencia;
	}

	public TJSONArray getpConferenciaItens() {
		return pConferenciaItens;
	}

	/**
	 * Pairs with getpConferenciaItens despite the missing p in its name.
	 */
	public void setConferenciaItens(TJSONArray pConferenciaItens) {
		this.pConferenciaItens = pConferenciaItens;
	}
	
}
