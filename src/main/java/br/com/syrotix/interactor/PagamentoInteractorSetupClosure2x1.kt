/*
 * Suspend function that starts the interactor's server query when invoked.
 */
package br.com.syrotix.interactor

import kotlinx.coroutines.CoroutineScope

class PagamentoInteractorSetupClosure2x1(private val interactor: PagamentoInteractor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        interactor.consultarServidor()
    }
}
