/*
 * Sets up a RECEBER_CAIXA replication with the record-search message, carrying an optional cash
 * register id.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoCaixa extends ControleReplicacao
{
	/**
	 * Null means no cash register id was given.
	 */
	protected Integer mCaixaId = null;
	
	public ControleReplicacaoCaixa()
	{
		super();
		
		this.setMensagem(R.string.buscando_registros);
		this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.RECEBER_CAIXA);
	}
	
	public Integer getCaixaId()
    {
	    return mCaixaId;
    }
	
	public void setCaixaId(Integer pCaixaId)
    {
	    this.mCaixaId = pCaixaId;
    }
}
