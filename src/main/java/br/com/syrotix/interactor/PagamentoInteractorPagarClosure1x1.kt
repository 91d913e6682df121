/*
 * Computes the amount still due: the order total, wrapped in CurrencyContext as a Float, minus
 * what was paid.
 */
package br.com.syrotix.interactor

import br.com.syrotix.common.CurrencyContext

import melbeTec.model.pedido.PedidoLookup

class PagamentoInteractorPagarClosure1x1 : suspend (Double, PedidoLookup) -> Double {
    /**
     * The result is not clamped, so an overpayment gives a negative value.
     */
    override suspend fun invoke(pago: Double, pedidoLookup: PedidoLookup) : Double = (CurrencyContext(pedidoLookup.totalPedido.toFloat()) - pago).toDouble()
}
