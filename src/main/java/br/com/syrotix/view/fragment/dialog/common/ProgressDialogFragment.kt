/*
 * Builds a Material alert dialog with no title, message, items or buttons. newInstance gives it an
 * empty onAttach lambda, so it receives no config or callback.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import br.com.syrotix.view.BaseDialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProgressDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext()).create()
    }

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment().apply {
                // Left empty because this dialog needs no state passed in.
                onAttach = {

                }
            }
        }
    }
}
