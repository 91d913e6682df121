/*
 * Sets up a CONSULTA_PEDIDO_CHAVE replication holding an order id and an access key string. No
 * message is set here, so getMensagem returns null unless a caller sets one.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoCnsPedidoChaveAcesso extends ControleReplicacao
{
	private int PedidoID;
	private String ChaveAcesso;
	
	public ControleReplicacaoCnsPedidoChaveAcesso()
	{
		super();
		
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTA_PEDIDO_CHAVE);
	}

	public int getPedidoID()
	{
		return PedidoID;
	}

	public void setPedidoID(int pPedidoID)
	{
		PedidoID = pPedidoID;
	}

	public String getChaveAcesso()
	{
		return ChaveAcesso;
	}

	public void setChaveAcesso(String pChaveAcesso)
	{
		ChaveAcesso = pChaveAcesso;
	}
}
