/*
 * Queued task that reads every row of the EMAIL table through the replication layer, using the
 * application's config, and hands the result to RepnRegEmailFinalizada together with this task.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import futura.android.application.br.MobileApp
import melbeTec.utils.TaskQueue

internal class RepnRegEmailTask(private val fragment: RegistroManualFragment) : TaskQueue.Task() {
    override fun onExecute() {
        val registros = ControleReplicacaoGetRegistros()
        registros.sql = "SELECT * FROM EMAIL;"
        registros.config = (MobileApp.getInstance() as FuturaMobilePontoApplication).config
        registros.setOnFinalizada(RepnRegEmailFinalizada(fragment, registros, this))
        registros.execute()
    }
}
