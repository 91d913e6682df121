/*
 * Print control for a cash-register closing: it inherits layout and printer from
 * ControleReplicacaoImpressaoCaixa and adds the id of the cash register to print.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoImpressaoCaixaFechamento extends ControleReplicacaoImpressaoCaixa {

   private Integer mCaixaId;

	public ControleReplicacaoImpressaoCaixaFechamento() {
		super();
		setTipo(OperacaoTipo.IMPRIMIR_CAIXA_FECHAMENTO);
	}

	public Integer getCaixaId() {
		return mCaixaId;
	}

	public void setCaixaId(Integer CaixaId) {
		this.mCaixaId = CaixaId;
	}	
}
