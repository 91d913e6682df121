/*
 * Replication control entry for sending a notification about a cash difference found at closing.
 */
package melbeTec.replicador.controle

import com.lanronia.javaandroid.TJSONObject

import melbeTec.replicador.core.ReplicadorSincronoRunnable

class ControleReplicacaoNotificaDiferencaCaixaFechamento : ControleReplicacao() {
    /**
     * The notification payload starts null until it is set.
     */
    var dadosNotificacao: TJSONObject? = null

    /**
     * The constructor fixes the operation type on every instance.
     */
    init {
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ENVIO_NOTIFICACAO_CAIXA_FECHAMENTO_DIF)
    }
}
