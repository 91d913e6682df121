/*
 * Sends a product id to the all-companies stock operation and keeps the array that setJSONArray
 * receives. The constructor sets the stock-calculation message and the operation type.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetEstoqueTodasEmpresas extends ControleReplicacao {

    /**
     * Package-private rather than private, so classes in this package can read it directly as well
     * as through the getter.
     */
    int mProdutoId;
    private TJSONArray mJSONArray;

    public ControleReplicacaoGetEstoqueTodasEmpresas() {
        this.setMensagem(R.string.CalcEstoque);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_ESTOQUE_TODAS_EMPRESAS);
    }

    public int getProdutoId() {
        return mProdutoId;
    }

    public void setProdutoId(int produtoId) {
        mProdutoId = produtoId;
    }

    public TJSONArray getJSONArray() {
        return mJSONArray;
    }

    public void setJSONArray(TJSONArray json) {
        mJSONArray = json;
    }
}
