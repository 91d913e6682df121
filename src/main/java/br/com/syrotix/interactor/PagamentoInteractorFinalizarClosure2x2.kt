/*
 * Suspend function that hands the interactor's current payment to the payment view's salvarDados.
 */
package br.com.syrotix.interactor

import melbeTec.view.PDVPedidoVendaPagamentoView

import kotlinx.coroutines.CoroutineScope

class PagamentoInteractorFinalizarClosure2x2(private val interactor: PagamentoInteractor) : suspend (CoroutineScope) -> Unit {
    /**
     * Throws if activity is not a PDVPedidoVendaPagamentoView or if mPagamento is null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (interactor.activity as PDVPedidoVendaPagamentoView).salvarDados(interactor.mPagamento!!)
    }
}
