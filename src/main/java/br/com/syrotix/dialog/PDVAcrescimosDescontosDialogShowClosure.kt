/*
 * Dialog that sends the Back key to the owner's pDVAcrescimosDescontosView and consumes it; other
 * keys return false without calling Dialog's own handling.
 */
package br.com.syrotix.dialog

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent

class PDVAcrescimosDescontosDialogShowClosure(
    private val owner: PDVAcrescimosDescontosDialog,
    activity: Activity,
    theme: Int
) :
    Dialog(activity, theme) {

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The !! throws if the owner's view is null when Back arrives.
            owner.pDVAcrescimosDescontosView!!.dismiss()
            return true
        }
        return false
    }
}
