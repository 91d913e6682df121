/*
 * Sends an order-item id and a product id to the lot-number query and keeps the array that
 * setJSONArray receives. The constructor sets the lot-number message and the operation type.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetNrosLote extends  ControleReplicacao
{
    /**
     * Both ids are package-private ints that default to zero, so an unset id is sent as 0 rather
     * than failing.
     */
    int mFkPedidoItem;
    int mFkProduto;
    private TJSONArray mJSONArray;

    public ControleReplicacaoGetNrosLote() {
        this.setMensagem(R.string.GetNroLotes);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_NRO_LOTES);
    }

    public int getFkProduto() {
        return mFkProduto;
    }

    public void setFkProduto(int fkProduto) {
        mFkProduto = fkProduto;
    }

    public int getFkPedidoItem() {
        return mFkPedidoItem;
    }

    public void setFkPedidoItem(int fkPedidoItem) {
        mFkPedidoItem = fkPedidoItem;
    }

    public TJSONArray getJSONArray() {
        return mJSONArray;
    }

    public void setJSONArray(TJSONArray json) {
        mJSONArray = json;
    }

}
