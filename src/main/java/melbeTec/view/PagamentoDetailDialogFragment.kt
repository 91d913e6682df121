/*
 * Dialog that shows a payment's description and lets the user edit its value and apply it.
 * newInstance stores an onAttach hook that hands the entity and callback to the view model.
 * onAttach then observes the selected entity to fill the description text. onCreateView wires the
 * apply button and the numeric input to that same view model, which a local factory creates.
 */
package melbeTec.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import br.com.syrotix.architecture.NumericInputUiBinderCompat
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.genericmodel.R
import br.com.syrotix.interactor.PagamentoEntity
import br.com.syrotix.view.fragment.dialog.common.CardDialogFragment
import br.com.syrotix.viewmodel.PagamentoDetailViewModel
import br.com.syrotix.widget.NumericInput

class PagamentoDetailDialogFragment : CardDialogFragment() {

    companion object {
        /**
         * Setup is stored in the onAttach property instead of running here, because the viewModels
         * delegate can only be resolved once the fragment is attached.
         */
        fun newInstance(pagamentoEntity: PagamentoEntity, setPagamentoCallback: SuspendableCallback<Unit>): PagamentoDetailDialogFragment {
            return PagamentoDetailDialogFragment().apply {
                onAttach = {
                    pagamentoDetailViewModel.setup(pagamentoEntity, setPagamentoCallback)
                }
            }
        }
    }

    /**
     * The factory ignores modelClass and always builds a PagamentoDetailViewModel, and the
     * unchecked cast depends on that.
     */
    private val pagamentoDetailViewModel by viewModels<PagamentoDetailViewModel>(
        factoryProducer = { object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return PagamentoDetailViewModel() as T
                }
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_pagamento_detail, container, false).also(::iniciaComponentes)

        return view
    }

    private fun iniciaComponentes(v: View) {
        v.findViewById<AppCompatButton>(R.id.dialog_pagamento_detail_aplicar_button)
            .setOnClickListener {
                pagamentoDetailViewModel.aplicar()
            }

        v.findViewById<NumericInput>(R.id.dialog_pagamento_detail_numeric_input_cell).run {
            // The input works in Float while the view model holds Double, so both directions
            // convert. For example, 12.5 round-trips exactly, but Doubles with more digits than a
            // Float holds lose precision.
            NumericInputUiBinderCompat.bindFloat(this,
                getNumberFloat = { pagamentoDetailViewModel.valor.value.toFloat() },
                setNumberFloat = { pagamentoDetailViewModel.valor.value = it.toDouble() }
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        observeBaseUserEvents(pagamentoDetailViewModel)

        // The observer calls requireView, so the layout must already be inflated when an entity is
        // emitted. Using the fragment as the owner keeps the observer tied to the fragment's
        // lifecycle rather than the view's.
        pagamentoDetailViewModel.pagamentoEntitySelecionado.observe(this) {
            requireView().findViewById<TextView>(R.id.dialog_pagamento_detail_descricao).text =
                it.tipoPagamento.descricao
        }
    }
}
