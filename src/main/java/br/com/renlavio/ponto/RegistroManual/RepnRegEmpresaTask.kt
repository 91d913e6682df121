/*
 * Queued task that fetches company records through the replication layer and hands them, together
 * with this task, to RepnRegEmpresaFinalizada.
 */
package br.com.renlavio.ponto.RegistroManual

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import futura.android.application.br.MobileApp
import melbeTec.utils.TaskQueue

internal class RepnRegEmpresaTask(private val fragment: RegistroManualFragment) : TaskQueue.Task() {
    override fun onExecute() {
        val registros = ControleReplicacaoGetRegistros()
        // The query returns only CADASTRO rows with CHK_EMPRESA = 'S', and only the id, both
        // names, CNPJ_CPF, the flag and STATUS.
        registros.sql =
            " SELECT                                                                       ID                         ,     RAZAO_SOCIAL               ,     FANTASIA                   ,     CNPJ_CPF                   ,      CHK_EMPRESA                ,      STATUS                        FROM CADASTRO WHERE CHK_EMPRESA = 'S';"
        // The application's config is attached before execute, which starts the query.
        registros.config = (MobileApp.getInstance() as FuturaMobilePontoApplication).config
        registros.setOnFinalizada(RepnRegEmpresaFinalizada(fragment, registros, this))
        registros.execute()
    }

}
