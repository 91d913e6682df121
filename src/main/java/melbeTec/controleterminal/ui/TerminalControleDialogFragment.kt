/*
 * A full-screen dialog that lists terminals so the user can toggle their status and confirm.
 * newInstance stores an onAttach callback. onAttach runs that callback after its own ViewModel
 * lookup, which fills the fragment-scoped ViewModel with the terminals, token, dev flag and count.
 * onViewCreated then reads those values back to build the list adapter and the count label.
 * Confirm hands the ViewModel a closeScreen callback before calling confirmar, and cancel ends the
 * process.
 */
package melbeTec.controleterminal.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.syrotix.genericmodel.R
import melbeTec.controleterminal.Terminais

class TerminalControleDialogFragment : DialogFragment() {

    private lateinit var viewModel: TerminalControleViewModel
    /**
     * Runs at the end of onAttach. onViewCreated asserts that viewModel.terminais is non-null, so
     * something must set it through this hook, as newInstance does.
     */
    public var onAttach: (() -> Unit)? = null
    override fun onStart() {
        super.onStart()
        // Setting the size in onStart means the dialog window already exists, so it fills the
        // screen instead of wrapping its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback asks the same ViewModelStoreOwner for the same class, so it gets this same
        // instance and sets its fields.
        viewModel = ViewModelProvider(this)[TerminalControleViewModel::class.java]
        onAttach?.invoke()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_inativar_terminais,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val terminais = viewModel.terminais!!
        // The adapter receives the ViewModel's own list, so row taps change the status of those
        // same Terminais objects before confirmar runs.
        val adapter = TerminalControleDialogViewAdapter(terminais)
        val rvTerminais = requireView().findViewById<RecyclerView>(R.id.rv_terminais).apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(context)
        }

        val btConfirmar =
            requireView().findViewById<AppCompatButton>(R.id.dialog_terminal_config_confirmar_button)
                .setOnClickListener {
                    // Assigned on every click, right before confirmar, so the ViewModel can
                    // dismiss this dialog.
                    viewModel.closeScreen = {
                        this.dismiss()
                    }
                    viewModel.confirmar(requireContext())
                }

        val btCancelar =
            requireView().findViewById<AppCompatButton>(R.id.dialog_terminal_config_cancelar_button)
                .setOnClickListener {
                    // Cancel ends the whole process with status -1 rather than only dismissing the
                    // dialog.
                    System.exit(-1)
                }
        val tvContTerminais =
            requireView().findViewById<TextView>(R.id.tv_qtd_terminais).apply {
                this.text = viewModel.qtdeTerminais.toString()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so it closes only through
        // closeScreen or cancel.
        isCancelable = false
    }

    companion object {
        /**
         * The arguments are not put in a Bundle. The onAttach lambda captures them and copies them
         * into the ViewModel when this instance attaches.
         */
        fun newInstance(
            terminais: List<Terminais>,
            tokenBearer: String,
            isDev: Boolean,
            qtdeTerminal: Int
        ): TerminalControleDialogFragment {
            val fragment =
                TerminalControleDialogFragment().apply {
                    this.onAttach = {
                        this.viewModel =
                            ViewModelProvider(this)[TerminalControleViewModel::class.java]
                                .apply {
                                    this.isDevBuild = isDev
                                    this.terminais = terminais
                                    this.tokenBearer = tokenBearer
                                    this.qtdeTerminais = qtdeTerminal
                                }
                    }
                }
            return fragment

        }
    }
}
