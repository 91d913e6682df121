/*
 * Holds the data of the exchange/return lookup: order id, type of exchange, a credit amount and an
 * array of orders. Every value is a plain field with a get/set pair and no validation.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetTrocaDevolucao extends ControleReplicacao {

    private int mPedidoId;
    /**
     * A float, so amounts with many decimal digits may not be held exactly. It defaults to 0 until
     * setCredito is called.
     */
    private float mCredito;
    private TJSONArray mPedidos;
    /**
     * Null until set. No default type is chosen in the constructor.
     */
    private TiposComum.TrocaPDVTipo mTrocaPDVTipo;

    public ControleReplicacaoGetTrocaDevolucao() {
        this.setMensagem(R.string.buscando_registros);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_TROCA_DEVOLUCAO);
    }

    public int getPedidoId() {
        return mPedidoId;
    }

    public void setPedidoId(int pedidoId) {
        mPedidoId = pedidoId;
    }

    public float getCredito() {
        return mCredito;
    }

    public void setCredito(float credito) {
        mCredito = credito;
    }

    public TiposComum.TrocaPDVTipo getTrocaPDVTipo() {
        return mTrocaPDVTipo;
    }

    public void setTrocaPDVTipo(TiposComum.TrocaPDVTipo trocaPDVTipo) {
        mTrocaPDVTipo = trocaPDVTipo;
    }

    public TJSONArray getPedidos() {
        return mPedidos;
    }

    public void setPedidos(TJSONArray pedidos) {
        mPedidos = pedidos;
    }
}
