package melbeTec.geral;

import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

public abstract class WorkThreadFile {

    /**
     * Diz se a WorkThreadFile vai ser iniciada pelo Pedido ou Catalogo
     */
    public enum WtfOrigin {
        PEDIDO, CATALOGO
    }

    /**
     * Set your pPedido
     */
    public abstract void init(Pedido pPedido, boolean pResetar) throws Exception;

    /**
     * Add a item to your worker
     */
    public abstract void addItem(PedidoItem pPedidoItem);

    /**
     * Remove a item to your worker
     */
    public abstract void removeItem(PedidoItem pPedidoItem);
}
