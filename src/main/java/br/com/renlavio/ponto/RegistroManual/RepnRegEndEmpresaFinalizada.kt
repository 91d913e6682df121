/*
 * Completion callback for a record-fetching replication run tied to the company-address step,
 * forwarding a successful result to the fragment and advancing the owning task whatever happens.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable

internal class RepnRegEndEmpresaFinalizada(
    private val fragment: RegistroManualFragment,
    private val registros: ControleReplicacaoGetRegistros,
    private val task: RepnRegEndEmpresaTask
) : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
    override fun OnSucesso() {
        fragment.onSucessoRegistrosEndEmpresa(registros.result)
        task.runNextTask()
    }

    override fun OnErro(pErro: String) {
        // On failure the message pErro is ignored; only the task chain is advanced.
        task.runNextTask()
    }
}
