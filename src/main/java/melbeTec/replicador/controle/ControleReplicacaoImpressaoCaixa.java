/*
 * Holds the layout id and printer name shared by the cash-register print controls; it sets only
 * the printing message and leaves the operation type to subclasses.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

public class ControleReplicacaoImpressaoCaixa extends ControleReplicacao {
	
   private Integer mLayoutId;
   private String mImpressora;

	public ControleReplicacaoImpressaoCaixa() {
		super();
		setMensagem(R.string.imprimindo);		
	}

	public Integer getLayoutId() {
		return mLayoutId;
	}

	public void setLayoutId(Integer LayoutId) {
		this.mLayoutId = LayoutId;
	}

	public String getImpressora() {
		return mImpressora;
	}

	public void setImpressora(String Impressora) {
		this.mImpressora = Impressora;
	}
}
