/*
 * Copies the consumer client ID and the crediário record from a replication query result onto the
 * interactor, and sends any failure to exibirErroFinishActivity.
 */
package br.com.syrotix.interactor

import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL
import melbeTec.replicador.core.ReplicadorSincronoRunnable

class PagamentoInteractorConsultarServidorClosure(private val getRegistrosSQL: ControleReplicacaoGetRegistrosSQL, private val interactor: PagamentoInteractor) : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
    override fun OnSucesso() {
        try {
            // A null result throws here and is caught below. If the ID lookup throws,
            // mCadastroCrediario keeps its old value.
            val cursor = getRegistrosSQL.result!!
            interactor.mClienteConsumidorID = interactor.getClienteConsumidorID(cursor)
            interactor.mCadastroCrediario = interactor.getCadastroCrediario(cursor)
        }catch (e: Exception) {
            interactor.exibirErroFinishActivity(e)
        }
    }

    override fun OnErro(pErro: String) {
        interactor.exibirErroFinishActivity(Exception(pErro))
    }
}
