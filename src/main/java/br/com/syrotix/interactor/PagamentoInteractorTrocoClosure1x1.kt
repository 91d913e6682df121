/*
 * Computes the change owed: the total paid minus the order total, through CurrencyContext.
 */
package br.com.syrotix.interactor

import br.com.syrotix.common.CurrencyContext

import melbeTec.model.pedido.PedidoLookup

import kotlin.math.max

class PagamentoInteractorTrocoClosure1x1 : suspend (Double, PedidoLookup) -> Double {
    override suspend fun invoke(totalPago: Double, pedidoLookup: PedidoLookup) : Double {
        // max floors the result at 0.0, so an underpayment gives no change rather than a negative
        // amount.
        return max((CurrencyContext(totalPago) - pedidoLookup.totalPedido.toFloat()).toDouble(), 0.0)
    }
}
