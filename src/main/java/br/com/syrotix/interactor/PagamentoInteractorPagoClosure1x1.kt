/*
 * Adds up the valor of every payment in each emitted list and emits the total, passed through
 * round(2), downstream.
 */
package br.com.syrotix.interactor

import br.com.syrotix.extensions.round

import kotlinx.coroutines.flow.FlowCollector

internal class PagamentoInteractorPagoClosure1x1<T>(private val downstream: FlowCollector<in Double>): FlowCollector<PagamentoList> {
    override suspend fun emit(value: PagamentoList) {
        // An empty list emits 0.0. Entries of 10.0 and 5.5 sum to 15.5 before rounding.
        var pago = 0.0
        value.forEach {
            pago += it.valor
        }
        downstream.emit(pago.round(2))
    }
}
