/*
 * Asks a yes/no question from title and message arguments and reports the answer to a required
 * callback as UserConfirmation.YES or NO. newInstance stores the strings in the fragment arguments
 * and assigns the BaseDialogFragment onAttach hook, which copies the callback into a
 * ConfirmationViewModel. Each button sets dismissed before calling back, and onDismiss turns any
 * other close of the dialog into a NO answer.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.architecture.UserConfirmation
import br.com.syrotix.extensions.fragArguments
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.BaseDialogFragment
import br.com.syrotix.viewmodel.ConfirmationViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmationDialogFragment : BaseDialogFragment() {

    private val confirmationViewModel: ConfirmationViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ConfirmationViewModel() as T
        }
    }
    /**
     * True once a button has answered; it keeps the onDismiss that follows a button press from
     * sending a second answer.
     */
    var dismissed: Boolean = false

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        fun newInstance(
            title: String,
            message: String,
            confirmationCallback: SuspendableCallback<UserConfirmation>
        ): ConfirmationDialogFragment {
            return ConfirmationDialogFragment().apply {
                fragArguments().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
                onAttach = {
                    confirmationViewModel.confirmationCallback = confirmationCallback
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(fragArguments().getString(TITLE))
            .setMessage(fragArguments().getString(MESSAGE))
            .setPositiveButton(R.string.sim) { _, _ ->
                dismissed = true
                confirmationViewModel.confirmationCallback?.invoke(UserConfirmation.YES)
            }.setNegativeButton(R.string.nao) { _, _ ->
                dismissed = true
                confirmationViewModel.confirmationCallback?.invoke(UserConfirmation.NO)
            }.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped once the fragment's state is saved, so a dismiss after onSaveInstanceState sends
        // no answer; otherwise a close without a button press counts as NO.
        if (!isStateSaved && !dismissed) confirmationViewModel.confirmationCallback?.invoke(
            UserConfirmation.NO
        )
    }
}
