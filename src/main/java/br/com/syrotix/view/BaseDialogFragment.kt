/*
 * A DialogFragment base class that routes the Back key through an overridable cancel hook, hides
 * the soft keyboard on every closing path, and turns observable user events into common child
 * dialogs. Key presses reach the listener set in onCreateDialog, which may call
 * onCancelDialogFragment and then dismiss. dismiss, onDismiss and onCancel each hide the keyboard
 * before passing to the framework. observeBaseUserEvents subscribes with this fragment as
 * lifecycle owner. Each event shows a dialog on parentFragmentManager, and the awaitable kinds
 * hand their continuation to that dialog.
 */
package br.com.syrotix.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import br.com.syrotix.architecture.BaseUserObservableEvents
import br.com.syrotix.architecture.EventObserver
import br.com.syrotix.architecture.SuspendableEventObserver
import br.com.syrotix.extensions.errorMessage
import br.com.syrotix.extensions.hideSoftInput
import br.com.syrotix.genericmodel.R
import br.com.syrotix.view.fragment.dialog.common.AlertDialogFragment
import br.com.syrotix.view.fragment.dialog.common.ConfirmationDialogFragment
import br.com.syrotix.view.fragment.dialog.common.ErrorDialogFragment
import br.com.syrotix.view.fragment.dialog.common.InputQueryDialogFragment
import br.com.syrotix.view.fragment.dialog.common.OptionSelectionDialogFragment

open class BaseDialogFragment : DialogFragment() {

    /**
     * Runs after super.onAttach on each attach, once a context is available; when it is null,
     * attaching does nothing extra.
     */
    var onAttach: (() -> Unit)? = null

    private val cancellable : Boolean = true
    /**
     * Checked only by the Back key listener below; subclasses override it to keep the dialog open
     * on Back.
     */
    open fun isCancellable(): Boolean {
        return cancellable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttach?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back acts on ACTION_UP only when the press was not canceled, so one press fires
            // once. It returns true even when not cancellable, so the default cancel never runs
            // for Back. Other keys return false and keep their default handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
                        !event.isCanceled) {
                    if(isCancellable()) {
                        // The hook runs before dismiss, while the dialog is still showing.
                        onCancelDialogFragment()
                        dismiss()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the dialog and its focused view still
        // exist.
        hideSoftInput()
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideSoftInput()
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        hideSoftInput()
        super.onCancel(dialog)
    }

    open fun onCancelDialogFragment() {}

    protected fun hideSoftInput() {
        // requireContext throws if the fragment is detached, and currentFocus is null when there
        // is no dialog or no focused view.
        requireContext().hideSoftInput(this.dialog?.currentFocus)
    }

    fun show(manager: FragmentManager) {
        // Shows with a null tag, so the fragment cannot be found by tag later.
        show(manager, null)
    }

    fun show(transaction: FragmentTransaction): Int {
        return show(transaction, null)
    }

    fun observeBaseUserEvents(events: BaseUserObservableEvents) {
        events.apply {
            // Info and error dialogs get an empty title and close without reporting back.
            infoEvent.observe(this@BaseDialogFragment, EventObserver { value ->
                AlertDialogFragment.newInstance(
                        "",
                        value
                ).show(parentFragmentManager)
            })
            errorEvent.observe(this@BaseDialogFragment, EventObserver { value ->
                ErrorDialogFragment.newInstance(
                        "",
                        value.errorMessage,
                        view
                ).show(parentFragmentManager)
            })
            // The continuation goes to the dialog, so a caller waiting on this event stays
            // suspended until the dialog resolves it.
            awaitableInfoEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                AlertDialogFragment.newInstance(
                        "",
                        value,
                        continuation
                ).show(parentFragmentManager)
            })
            awaitableErrorEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                ErrorDialogFragment.newInstance(
                        "",
                        value.errorMessage,
                        view,
                        continuation
                ).show(parentFragmentManager)
            })
            // A fatal error is shown exactly like an awaitable error.
            fatalErrorEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                ErrorDialogFragment.newInstance(
                        "",
                        value.errorMessage,
                        view,
                        continuation
                ).show(parentFragmentManager)
            })
            confirmationEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                val title = getString(R.string.confirmacao)
                ConfirmationDialogFragment.newInstance(
                        title,
                        value,
                        continuation
                ).show(parentFragmentManager)
            })
            inputQueryEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                InputQueryDialogFragment.newInstance(
                        value,
                        continuation
                ).show(parentFragmentManager)
            })
            optionSelectionEvent.observe(this@BaseDialogFragment, SuspendableEventObserver { value, continuation ->
                OptionSelectionDialogFragment.newInstance(
                        value,
                        continuation
                ).show(parentFragmentManager)
            })
            closeEvent.observe(this@BaseDialogFragment, EventObserver {
                // Closing through this event also hides the keyboard, via the dismiss override.
                dismiss()
            })
        }
    }
}
