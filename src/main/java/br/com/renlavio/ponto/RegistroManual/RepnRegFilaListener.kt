/*
 * Queue listener whose success and error callbacks both do nothing.
 */
package br.com.renlavio.ponto.RegistroManual

import melbeTec.utils.TaskQueue

class RepnRegFilaListener : TaskQueue.Listener {
    override fun onSucesso() {}

    override fun onErro(pErro: Exception) {}
}
