/*
 * Completion callback for a record-fetching replication run tied to the company step; success
 * delivers the result to the fragment, and either outcome moves the owning task on.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable

internal class RepnRegEmpresaFinalizada(
    private val fragment: RegistroManualFragment,
    private val registros: ControleReplicacaoGetRegistros,
    private val task: RepnRegEmpresaTask
) : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
    override fun OnSucesso() {
        // The fragment gets registros.result before runNextTask is called, so this batch is
        // handled first.
        fragment.onSucessoRegistrosEmpresa(registros.result)
        task.runNextTask()
    }

    override fun OnErro(pErro: String) {
        task.runNextTask()
    }
}
