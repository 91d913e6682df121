/*
 * Same Back-key handling for PDVPedidoItemDialog: Back dismisses owner.pedidoItemView and returns
 * true, and every other key returns false without calling the superclass.
 */
package br.com.syrotix.dialog

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent

class PDVPedidoItemDialogShowClosure(
    private val owner: PDVPedidoItemDialog,
    activity: Activity,
    theme: Int
) :
    Dialog(activity, theme) {
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.pedidoItemView!!.dismiss()
            return true
        }
        return false
    }


}
