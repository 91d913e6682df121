/*
 * Binds a full-screen payment dialog to a PagamentoViewModel. newInstance assigns an onAttach
 * lambda that gives the view model a PagamentoInteractor for the order, and onViewCreated connects
 * buttons and list clicks to view-model actions. The payment-type grid and the payments list get a
 * new adapter on each emission, and exibirTela switches between them using both the screen state
 * and whether any payment exists. A selection event opens PagamentoDetailDialogFragment with the
 * entity and callback it carries. Four amount LiveData feed the total, paid, remaining and change
 * labels.
 */
package melbeTec.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.syrotix.architecture.SuspendableEventObserver
import br.com.syrotix.extensions.toFormattedCurrencyString
import br.com.syrotix.genericmodel.R
import br.com.syrotix.interactor.PagamentoInteractor
import br.com.syrotix.view.adapters.PagamentoAdapter
import br.com.syrotix.view.adapters.TipoPagamentoAdapter
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment
import br.com.syrotix.viewmodel.PagamentoScreenState
import br.com.syrotix.viewmodel.PagamentoViewModel

import melbeTec.model.pedido.PedidoLookup

/**
 * Tela de pagamento do pedido no PDV (dentro da PDVPedidoVendaPagamentoView): formas de
 * pagamento, pagamentos informados, totais e finalização.
 */
class PagamentoDialogFragment : FullscreenDialogFragment() {

    companion object {
        /**
         * setup runs in the onAttach lambda rather than here, because the by-viewModels delegate
         * cannot be read from a fragment that is not yet attached. The lambda captures activity
         * and pedido.
         */
        fun newInstance(pedido: PedidoLookup, activity: Activity): FullscreenDialogFragment {
            return PagamentoDialogFragment().apply {
                onAttach = {
                    pagamentoViewModel.setup(PagamentoInteractor(activity, pedido))
                }
            }
        }
    }

    /**
     * The factory ignores modelClass and returns a PagamentoViewModel. The unchecked cast holds
     * only because this delegate asks for exactly that type.
     */
    private val pagamentoViewModel by viewModels<PagamentoViewModel>(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return PagamentoViewModel() as T
                }
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_pagamento, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeBaseUserEvents(pagamentoViewModel)
        pagamentoViewModel.setActivity(requireActivity())

        val tiposRecyclerView = view.findViewById<RecyclerView>(R.id.dialog_pagamento_tipos_recycler_view)
        val pagamentosRecyclerView = view.findViewById<RecyclerView>(R.id.dialog_pagamento_pagamentos_recycler_view)
        val adicionarOutro = view.findViewById<View>(R.id.dialog_pagamento_adicionar_outro_button)

        // The grid shows payment types two per row; the payments list uses one column.
        tiposRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        pagamentosRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        adicionarOutro.setOnClickListener { pagamentoViewModel.adicionarOutro() }
        view.findViewById<View>(R.id.dialog_pagamento_finalizar_button).setOnClickListener { pagamentoViewModel.finalizar() }

        // Each emission builds a new adapter, so clicks act on items of the latest list.
        pagamentoViewModel.tiposPagamento.observe(viewLifecycleOwner) { tipos ->
            tiposRecyclerView.adapter = TipoPagamentoAdapter(tipos).apply {
                onItemClick = { pagamentoViewModel.selecionarTipoPagamento(it) }
            }
        }

        pagamentoViewModel.pagamentos.observe(viewLifecycleOwner) { pagamentos ->
            pagamentosRecyclerView.adapter = PagamentoAdapter(pagamentos).apply {
                onItemClick = { pagamentoViewModel.removerPagamento(it) }
            }
            // Visibility depends on both the state and the list, so it is recomputed from either
            // observer, each reading the other's latest value.
            exibirTela(view, pagamentoViewModel.screenState.value, pagamentos.isEmpty())
        }

        // isNullOrEmpty treats a list that has not been emitted yet as empty, so the type grid
        // shows first.
        pagamentoViewModel.screenState.observe(viewLifecycleOwner) { state ->
            exibirTela(view, state, pagamentoViewModel.pagamentos.value.isNullOrEmpty())
        }

        pagamentoViewModel.pagamentoEntitySelectionEvent.observe(viewLifecycleOwner, SuspendableEventObserver { entity, callback ->
            PagamentoDetailDialogFragment.newInstance(entity, callback).show(parentFragmentManager)
        })

        exibirValor(view, R.id.dialog_pagamento_total_text_view, pagamentoViewModel.total)
        exibirValor(view, R.id.dialog_pagamento_pago_text_view, pagamentoViewModel.pago)
        exibirValor(view, R.id.dialog_pagamento_restante_text_view, pagamentoViewModel.restante)
        exibirValor(view, R.id.dialog_pagamento_troco_text_view, pagamentoViewModel.troco)
    }

    // Sem pagamentos, ou ao adicionar outro, a tela mostra as formas de pagamento
    private fun exibirTela(view: View, state: PagamentoScreenState, semPagamentos: Boolean) {
        // Example: with one payment and state ADICIONANDO_OUTRO, escolhendo is true, so the grid
        // shows and the list and the add-another button hide. With one payment and any other
        // state, the reverse happens.
        val escolhendo = semPagamentos || state == PagamentoScreenState.ADICIONANDO_OUTRO
        view.findViewById<View>(R.id.dialog_pagamento_tipos_recycler_view).visibility = if (escolhendo) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.dialog_pagamento_pagamentos_recycler_view).visibility = if (escolhendo) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.dialog_pagamento_adicionar_outro_button).visibility = if (escolhendo) View.GONE else View.VISIBLE
    }

    private fun exibirValor(view: View, textViewId: Int, valor: LiveData<Double>) {
        val textView = view.findViewById<TextView>(textViewId)
        // Observed for the view's lifetime. maxOf clamps negatives, so a restante of -3.5 is shown
        // as R$ followed by 0.0 formatted as currency.
        valor.observe(viewLifecycleOwner) {
            textView.text = "R$ ${maxOf(it, 0.0).toFormattedCurrencyString()}"
        }
    }
}
