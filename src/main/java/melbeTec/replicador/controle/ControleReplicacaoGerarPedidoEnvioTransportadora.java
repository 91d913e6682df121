/*
 * Holds only the array of orders for the carrier-shipment operation. The constructor sets the
 * operation type and no message.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGerarPedidoEnvioTransportadora extends  ControleReplicacao {

    /**
     * Kept by reference, so later changes to the passed array are visible through getPedidosArray.
     */
    private TJSONArray PedidoArray;

    public ControleReplicacaoGerarPedidoEnvioTransportadora()
    {
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GERAR_ENVIO_TRANSP);
    }

    public TJSONArray getPedidosArray() {
        return PedidoArray;
    }

    public void setPedidosArray(TJSONArray pedidoArray) {
        PedidoArray = pedidoArray;
    }
}
