/*
 * Takes a product id and a company id for the location query and keeps the location string stored
 * for them. Both ids are package-private ints that default to zero until set.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetLocalizacao extends ControleReplicacao {

    int mFkProduto;
    int mFkEmpresa;
    private String localizacao;

    public ControleReplicacaoGetLocalizacao() {
        this.setMensagem(R.string.GetLocalizacao);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_LOCALIZACAO);
    }

    public int getFkProduto() {
        return mFkProduto;
    }

    public void setFkProduto(int fkProduto) {
        mFkProduto = fkProduto;
    }

    /**
     * The accessor pair for the company id keeps the m prefix in its names, unlike the product-id
     * pair.
     */
    public int getmFkEmpresa() {
        return mFkEmpresa;
    }

    public void setmFkEmpresa(int fkEmpresaId) {
        mFkEmpresa = fkEmpresaId;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }
}
