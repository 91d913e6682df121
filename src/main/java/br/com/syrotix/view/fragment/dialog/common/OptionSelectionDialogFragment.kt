/*
 * Shows a single-choice list dialog whose title and options come from an OptionSelectionConfig,
 * and reports the outcome through a callback held in OptionSelectionViewModel. newInstance stores
 * an onAttach lambda that writes the config and callback into that view model, and the config
 * getter falls back to the view model's copy. The Confirm button reports Completed with the
 * checked index, and Cancel reports Canceled. Both buttons set dismissed first, so onDismiss does
 * not report again.
 */
package br.com.syrotix.view.fragment.dialog.common

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import br.com.syrotix.architecture.OptionSelectionConfig
import br.com.syrotix.architecture.OptionSelectionResult
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.BaseDialogFragment
import br.com.syrotix.viewmodel.OptionSelectionViewModel

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OptionSelectionDialogFragment : BaseDialogFragment() {

    /**
     * The factory ignores modelClass and always builds an OptionSelectionViewModel, so the
     * unchecked cast holds only for that type.
     */
    private val optionSelectionViewModel: OptionSelectionViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return OptionSelectionViewModel() as T
            }
        }
    }

    /**
     * Passed as the initially checked row, so with 0 the first option starts selected. Each tap
     * overwrites it, and Confirm reports its value.
     */
    var itemchecked: Int = 0
    private var optionSelectionConfig: OptionSelectionConfig? = null
    /**
     * Throws when neither the local field nor the view model holds a config.
     */
    val config: OptionSelectionConfig
        get() = optionSelectionConfig ?: optionSelectionViewModel.optionSelectionConfig
        ?: throw IllegalStateException("OptionSelectionConfig não inicializado.")

    /**
     * A true value tells onDismiss that a button has already delivered a result.
     */
    var dismissed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(config.title)
            .setSingleChoiceItems(config.listOptions, itemchecked) { _, which ->
                itemchecked = which
            }
            .setPositiveButton(R.string.confirmar) { _, _ ->
                hideSoftInput()
                dismissed = true
                optionSelectionViewModel.optionSelectionResult?.invoke(
                    OptionSelectionResult.Completed(itemchecked)
                )
            }
            .setNegativeButton(R.string.cancelar) { _, _ ->
                hideSoftInput()
                dismissed = true
                optionSelectionViewModel.optionSelectionResult?.invoke(OptionSelectionResult.Canceled)
            }
            .create()
            .apply {
                // Touches outside the dialog do not close it.
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onCancelDialogFragment() {
        super.onCancelDialogFragment()
        optionSelectionViewModel.optionSelectionResult?.invoke(OptionSelectionResult.Canceled)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismiss with no button pressed reports Canceled. It is skipped once state is saved,
        // for example during a rotation, when the dialog is only being torn down.
        if (!isStateSaved && !dismissed) {
            optionSelectionViewModel.optionSelectionResult?.invoke(OptionSelectionResult.Canceled)
        }
    }

    companion object {
        fun newInstance(
            config: OptionSelectionConfig,
            result: SuspendableCallback<OptionSelectionResult>?
        ): OptionSelectionDialogFragment {
            return OptionSelectionDialogFragment().apply {
                // The captured config and callback are written into the view model rather than
                // into fields, so the dialog reads them from there.
                onAttach = {
                    optionSelectionViewModel.optionSelectionConfig = config
                    optionSelectionViewModel.optionSelectionResult = result
                }
            }
        }
    }
}
