/*
 * Print control for a single cash-register movement: it inherits layout and printer settings and
 * adds the id of the item to print, tagged IMPRIMIR_CAIXA_MOVIMENTO.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoImpressaoCaixaMovimento extends ControleReplicacaoImpressaoCaixa {
	
	private Integer mCaixaItemId;

	public ControleReplicacaoImpressaoCaixaMovimento() {
		super();
		setTipo(OperacaoTipo.IMPRIMIR_CAIXA_MOVIMENTO);
	}

	public Integer getCaixaItemId() {
		return mCaixaItemId;
	}

	public void setCaixaItemId(Integer CaixaItemId) {
		this.mCaixaItemId = CaixaItemId;
	}	
}
