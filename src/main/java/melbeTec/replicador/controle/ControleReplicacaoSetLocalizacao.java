/*
 * Collects a product id, a company id and a location string for the SET_LOCALIZACAO operation and
 * packs them into one JSON object through getJsonIn.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoSetLocalizacao extends ControleReplicacao {

	int mFkProduto;
	int mFkEmpresa;
	String localizacao;
	
	
	public ControleReplicacaoSetLocalizacao() {
		super();
		setMensagem(R.string.SetLocalizacao);
		setTipo(OperacaoTipo.SET_LOCALIZACAO);
	}

	public int getFkProduto() {
		return mFkProduto;
	}

	public void setFkProduto(int mFkProduto) {
		this.mFkProduto = mFkProduto;
	}

	public int getmFkEmpresa() {
		return mFkEmpresa;
	}

	public void setmFkEmpresa(int mFkEmpresa) {
		this.mFkEmpresa = mFkEmpresa;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}
	
	/**
	 * Builds a new object on each call from the current field values; for example, product 12,
	 * company 1 and location "A-03" give the pairs PRODUTO_ID 12, EMPRESA_ID 1 and LOCALIZACAO
	 * "A-03". Ids never set go in as 0.
	 */
	public TJSONObject getJsonIn(){
		TJSONObject result = new TJSONObject();
		result.addPairs("PRODUTO_ID",mFkProduto);
		result.addPairs("EMPRESA_ID",mFkEmpresa);
		result.addPairs("LOCALIZACAO",localizacao);
		return result;
	}
}
