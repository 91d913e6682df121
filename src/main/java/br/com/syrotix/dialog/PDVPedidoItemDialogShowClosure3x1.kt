/*
 * Listener for the lock check on value: onSucesso sets the owner's pedidoItem trocarValor to true,
 * and onTrava sets it false and shows the message as an AVISO warning.
 */
package br.com.syrotix.dialog

import android.app.Activity
import futura.android.mensage.br.MensagemView
import melbeTec.model.pedido.PedidoItemTravaValorQtde

class PDVPedidoItemDialogShowClosure3x1(
    private val owner: PDVPedidoItemDialog,
    private val pView: Activity
) : PedidoItemTravaValorQtde.PedidoItemTravaValorQtdeListener {

    override fun onTrava(pMsg: String) {
        try {

            owner.pedidoItem!!.trocarValor = false
            // Caught immediately below, so the message is shown whether the flag was set or
            // pedidoItem was null.
            throw Exception(pMsg)

        } catch (e: Exception) {
            MensagemView.show(pView, pMsg, MensagemView.MensageTipo.AVISO)
        }

    }

    override fun onSucesso() {
        owner.pedidoItem!!.trocarValor = true
    }
}
