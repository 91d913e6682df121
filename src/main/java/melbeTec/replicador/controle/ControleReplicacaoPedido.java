/*
 * Control for receiving an order, carrying the order id and the current process status; both start
 * as null and stay null until their setters are called.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.ProcessoPedidoStatus;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoPedido extends ControleReplicacao {

	/**
	 * Protected, so subclasses can read and write these directly without going through the
	 * setters.
	 */
	protected Integer PedidoID = null;
	protected ProcessoPedidoStatus ProcessoAtual = null;
	
	public ControleReplicacaoPedido() {
		super();
		setMensagem(R.string.buscando_registros);
		setTipo(OperacaoTipo.RECEBER_PEDIDO);
	}

	public Integer getPedidoID() {
		return PedidoID;
	}

	public void setPedidoID(Integer pedidoID) {
		PedidoID = pedidoID;
	}
	public void setProcessoAtual(ProcessoPedidoStatus processoAtual){
		this.ProcessoAtual = processoAtual;
	}
	public ProcessoPedidoStatus getProcessoAtual(){
		return ProcessoAtual;
	}
}
