/*
 * Holds the order id, delivery control type, company id and a sending flag for the
 * VERIFICAR_ENTREGA operation; it sets no message or config of its own.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoVerificarPedidoEntrega extends ControleReplicacao {

	/**
	 * All fields are primitives, so unset values read as 0 or false, never null.
	 */
	private int PedidoID;
	private int TipoControleEntrega;
	private boolean Enviando;
	private int EmpresaID;
	
	
	public ControleReplicacaoVerificarPedidoEntrega() {
		super();
		setTipo(OperacaoTipo.VERIFICAR_ENTREGA);
	}

	public int getPedidoID() {
		return PedidoID;
	}

	public void setPedidoID(int pedidoID) {
		PedidoID = pedidoID;
	}

	public int getTipoControleEntrega() {
		return TipoControleEntrega;
	}

	public void setTipoControleEntrega(int tipoControleEntrega) {
		TipoControleEntrega = tipoControleEntrega;
	}

	public boolean getEnviando() {
		return Enviando;
	}

	public void setEnviando(boolean enviando) {
		Enviando = enviando;
	}

	public int getEmpresaID() {
		return EmpresaID;
	}

	public void setEmpresaID(int empresaID) {
		EmpresaID = empresaID;
	}
}
