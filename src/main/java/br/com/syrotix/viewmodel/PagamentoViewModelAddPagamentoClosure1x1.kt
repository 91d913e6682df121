/*
 * Adapts a PagamentoViewModel into a suspend function that passes each received PagamentoEntity to
 * its pagamentoEntitySelectionEvent through callSuspendableEvent.
 */
package br.com.syrotix.viewmodel

import br.com.syrotix.architecture.callSuspendableEvent
import br.com.syrotix.interactor.PagamentoEntity

internal class PagamentoViewModelAddPagamentoClosure1x1(private val viewModel: PagamentoViewModel) :
    suspend (PagamentoEntity) -> Unit {
    override suspend fun invoke(entity: PagamentoEntity) {
        viewModel.pagamentoEntitySelectionEvent.callSuspendableEvent(entity)
    }
}
