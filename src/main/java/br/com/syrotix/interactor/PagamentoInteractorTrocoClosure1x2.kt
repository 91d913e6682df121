/*
 * Flow collector that passes each Double to the downstream collector unchanged.
 */
package br.com.syrotix.interactor

import kotlinx.coroutines.flow.FlowCollector

class PagamentoInteractorTrocoClosure1x2<T>(private val downstream: FlowCollector<in Double>): FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        downstream.emit(value)
    }
}
