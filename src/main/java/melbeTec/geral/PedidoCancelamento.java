package melbeTec.geral;

/**
 * Cancelamento no servidor de um pedido do PDV (ControleReplicacaoCancelarPedido).
 */
public class PedidoCancelamento {

    /**
     * O que cancelar; vai ao servidor pela posição (OPERACAO).
     * CANCELAR_BAIXA desfaz a baixa (o pedido volta a ficar aberto); CANCELAR_PEDIDO cancela o pedido.
     */
    public enum Operacao {
        CANCELAR_BAIXA,
        CANCELAR_PEDIDO
    }
}
