/*
 * Queued task that runs the ConstantesPonto.SQL_SELECT_END_EMPRESA query through the replication
 * layer with the application's config.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication
import br.com.renlavio.ponto.constantes.ConstantesPonto
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import futura.android.application.br.MobileApp
import melbeTec.utils.TaskQueue

internal class RepnRegEndEmpresaTask(private val fragment: RegistroManualFragment) : TaskQueue.Task() {
    override fun onExecute() {
        val registros = ControleReplicacaoGetRegistros()
        registros.sql = ConstantesPonto.SQL_SELECT_END_EMPRESA
        registros.config = (MobileApp.getInstance() as FuturaMobilePontoApplication).config
        // The finalizer gets the fragment, the query object that holds the result, and this task,
        // and it is registered before execute starts the query.
        registros.setOnFinalizada(RepnRegEndEmpresaFinalizada(fragment, registros, this))
        registros.execute()
    }
}
