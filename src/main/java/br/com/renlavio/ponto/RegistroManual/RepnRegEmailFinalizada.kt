/*
 * Completion callback for a replication run that fetches records: success passes the fetched
 * result to the fragment's email handler, and both outcomes call runNextTask so the task sequence
 * continues.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable

internal class RepnRegEmailFinalizada(
    private val fragment: RegistroManualFragment,
    private val registros: ControleReplicacaoGetRegistros,
    private val task: RepnRegEmailTask
) : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
    override fun OnSucesso() {
        fragment.onSucessoRegistrosEmail(registros.result)
        task.runNextTask()
    }

    override fun OnErro(pErro: String) {
        // The error text is dropped and the fragment is not told, yet the chain still advances.
        task.runNextTask()
    }
}
