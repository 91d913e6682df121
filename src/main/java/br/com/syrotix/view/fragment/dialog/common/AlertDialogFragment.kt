/*
 * Shows a one-button alert built from title and message arguments and runs an optional completion
 * callback once the user closes it. newInstance stores the strings in the fragment arguments and
 * assigns the BaseDialogFragment onAttach hook, which copies the callback into an AlertViewModel
 * rather than the bundle. The dismissed flag, set by the OK button, tells onDismiss whether the
 * callback already ran.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.extensions.fragArguments
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.BaseDialogFragment
import br.com.syrotix.viewmodel.AlertViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AlertDialogFragment : BaseDialogFragment() {
    /**
     * Set just before OK runs the callback, so the onDismiss that follows does not run it a second
     * time.
     */
    var dismissed: Boolean = false
    private val alertViewModel: AlertViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AlertViewModel() as T
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        fun newInstance(
            title: String,
            message: String,
            completionCallback: SuspendableCallback<Unit>? = null
        ): AlertDialogFragment {
            return AlertDialogFragment().apply {
                fragArguments().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
                onAttach = {
                    alertViewModel.completionCallback = completionCallback
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(fragArguments().getString(TITLE))
            .setMessage(fragArguments().getString(MESSAGE))
            .setPositiveButton(R.string.ok) { _, _ ->
                dismissed = true
                alertViewModel.completionCallback?.invoke(Unit)
            }.create().apply {
                setCanceledOnTouchOutside(false)
                // The listener returns false for every key, so it consumes none and key handling
                // stays with the dialog.
                setOnKeyListener { _, _, _ -> false }
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Covers closes other than OK, and is skipped once the fragment's state is saved, so no
        // callback fires from a dismiss after onSaveInstanceState.
        if (!isStateSaved && !dismissed) alertViewModel.completionCallback?.invoke(Unit)
    }
}
