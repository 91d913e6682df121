/*
 * Shows a Material alert dialog with one text field and reports the result to a
 * SuspendableCallback, either as Completed with the typed text or as Canceled. newInstance puts
 * the query config and the callback into the fragment's InputQueryViewModel once the fragment is
 * attached. onCreateDialog reads the config to set the title, input type, length limit and initial
 * text. The dismissed flag is shared by the two buttons and onDismiss, so a close by button is not
 * reported a second time.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.architecture.UserInputQueryConfig
import br.com.syrotix.architecture.UserInputQueryResult
import br.com.syrotix.architecture.UserInputQueryType
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.BaseDialogFragment
import br.com.syrotix.viewmodel.InputQueryViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class InputQueryDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(config: UserInputQueryConfig, inputText: SuspendableCallback<UserInputQueryResult>?) =
            InputQueryDialogFragment().apply {
                // Stored only on attach, because the viewModels delegate cannot reach a
                // ViewModelStore while the fragment is detached.
                onAttach = {
                    inputQueryViewModel.inputQueryConfig = config
                    inputQueryViewModel.inputQueryResult = inputText
                }
            }
    }

    var dismissed = false

    private val inputQueryViewModel: InputQueryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                InputQueryViewModel() as T
        }
    }

    private var inputQueryConfig: UserInputQueryConfig? = null

    /**
     * Looks first in the local field, then in the view model; if neither has a config, error
     * throws IllegalStateException.
     */
    val config: UserInputQueryConfig
        get() = inputQueryConfig
            ?: inputQueryViewModel.inputQueryConfig
            ?: error("UserInputQueryConfig não inicializado.")

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(config.title)
            .setView(R.layout.view_edittext)
            .setPositiveButton(R.string.confirmar) { _, _ ->
                hideSoftInput()
                dismissed = true
                // The field is looked up through the fragment's dialog when the button is clicked,
                // so the text read is whatever is on screen then.
                val etComments = (this@InputQueryDialogFragment.dialog as? AlertDialog)?.findViewById<EditText>(R.id.etComments)
                inputQueryViewModel.inputQueryResult?.invoke(UserInputQueryResult.Completed(etComments?.text.toString()))
            }
            .setNegativeButton(R.string.cancelar) { _, _ ->
                hideSoftInput()
                dismissed = true
                inputQueryViewModel.inputQueryResult?.invoke(UserInputQueryResult.Canceled)
            }
            .create()

        // A tap outside the dialog does not close it; the user must use a button or back.
        dialog.setCanceledOnTouchOutside(false)

        // Setup waits for the show event because the layout given by id is inflated only when the
        // dialog is created, so findViewById would find nothing earlier.
        dialog.setOnShowListener {

            dialog.findViewById<EditText>(R.id.etComments)?.inputType = when (config.inputType) {
                UserInputQueryType.STRING -> InputType.TYPE_CLASS_TEXT
                UserInputQueryType.INTEGER -> InputType.TYPE_CLASS_NUMBER
            }

            // A maxlength of 0 means no limit; for example, 10 cuts input off at 10 characters.
            if (config.maxlength != 0) {
                dialog.findViewById<EditText>(R.id.etComments)?.let { view ->
                    view.filters = arrayOf(InputFilter.LengthFilter(config.maxlength))
                }
            }

            if (config.initialvalue != null) {
                dialog.findViewById<EditText>(R.id.etComments)?.let { view ->
                    view.setText(config.initialvalue)
                }
            }

            // Puts the caret after any initial text: "abc" gives position 3, an empty field gives
            // 0.
            dialog.findViewById<EditText>(R.id.etComments)?.let { view ->
                view.setSelection(dialog.findViewById<EditText>(R.id.etComments)?.text?.length ?: 0)
            }
        }

        return dialog
    }

    override fun onCancelDialogFragment() {
        super.onCancelDialogFragment()
        // Reports a cancel, such as a back press, to the callback as Canceled.
        inputQueryViewModel.inputQueryResult?.invoke(UserInputQueryResult.Canceled)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sends Canceled only for a close that no button reported and that does not happen while
        // the fragment's state is saved.
        if (!isStateSaved && !dismissed) {
            inputQueryViewModel.inputQueryResult?.invoke(UserInputQueryResult.Canceled)
        }
    }
}
