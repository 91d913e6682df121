/*
 * Keeps the payment screen's state across recreation, driven by a PagamentoInteractor that setup
 * receives once. setup copies the order total, mirrors the interactor's pago, restante and troco
 * flows into mediators, and then loads the payment types and current payments.
 * selecionarTipoPagamento proposes what remains as an ENTRADA payment and adds it after a
 * suspending helper returns. Removal and finalizing go straight to the interactor.
 */
package br.com.syrotix.viewmodel

import android.app.Activity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import br.com.syrotix.architecture.BaseUserObservableEvents
import br.com.syrotix.architecture.BaseUserObservableEventsImpl
import br.com.syrotix.architecture.SuspendableEvent
import br.com.syrotix.databinding.NonNullLiveData
import br.com.syrotix.extensions.launchWithErrorObservable
import br.com.syrotix.extensions.launchWithFatalErrorObservable
import br.com.syrotix.interactor.PagamentoEntity
import br.com.syrotix.interactor.PagamentoInteractor
import br.com.syrotix.tipo.TipoMovimento

import melbeTec.model.geral.TipoPagamento

import kotlin.math.max

/**
 * Tela de pagamento do PDV: escolha da forma de pagamento, valor de cada pagamento (no diálogo
 * de detalhe), lista dos pagamentos, totais e finalização.
 */
class PagamentoViewModel : ViewModel(), BaseUserObservableEvents by BaseUserObservableEventsImpl() {

    /**
     * Null until setup runs; the methods that use it return early while it is null, so calls made
     * before setup are dropped.
     */
    private var interactor: PagamentoInteractor? = null

    /**
     * Pede à tela o valor do pagamento; a resposta volta quando o usuário aplica o valor.
     */
    val pagamentoEntitySelectionEvent = MutableLiveData<SuspendableEvent<PagamentoEntity, Unit>>()

    val screenState = NonNullLiveData(PagamentoScreenState.PRINCIPAL)

    val tiposPagamento = MutableLiveData<List<TipoPagamento>>(emptyList())
    val pagamentos = MutableLiveData<List<PagamentoEntity>>(emptyList())
    val total = NonNullLiveData(0.0)

    val pago = MediatorLiveData<Double>()
    val restante = MediatorLiveData<Double>()
    val troco = MediatorLiveData<Double>()

    fun setup(pagamentoInteractor: PagamentoInteractor) {
        // A second setup, for example from a recreated screen, keeps the first interactor and does
        // not add the mediator sources twice.
        if (interactor != null) return
        interactor = pagamentoInteractor

        total.value = pagamentoInteractor.totalPedido
        // asLiveData collects the flow only while the LiveData has active observers, and a
        // mediator observes its sources only while it is observed itself.
        pago.addSource(pagamentoInteractor.pago.asLiveData(viewModelScope.coroutineContext)) { pago.value = it }
        restante.addSource(pagamentoInteractor.restante.asLiveData(viewModelScope.coroutineContext)) { restante.value = it }
        troco.addSource(pagamentoInteractor.troco.asLiveData(viewModelScope.coroutineContext)) { troco.value = it }

        launchWithFatalErrorObservable(this) {
            pagamentoInteractor.setup()
            tiposPagamento.value = pagamentoInteractor.tiposPagamento.value
            pagamentos.value = pagamentoInteractor.getPagamentos()
        }
    }

    /**
     * A tela recriada (rotação) passa a sua activity ao interactor que o view model guardou.
     */
    fun setActivity(activity: Activity) {
        interactor?.activity = activity
    }

    /**
     * Novo pagamento na forma escolhida, sugerindo o valor que falta pagar.
     */
    fun selecionarTipoPagamento(tipoPagamento: TipoPagamento) {
        val pagamentoInteractor = interactor ?: return
        launchWithErrorObservable(this) {
            // Worked case: with a total of 100 and restante still null before the first emission,
            // falta is 100; a restante of -5 after overpaying becomes 0.
            val falta = max(restante.value ?: pagamentoInteractor.totalPedido, 0.0)
            val entity = PagamentoEntity(tipoPagamento, TipoMovimento.ENTRADA, falta)

            // The payment is added only after this call returns; if it throws, the rest of the
            // block is skipped and the list stays unchanged.
            PagamentoViewModelAddPagamentoClosure1x1(this@PagamentoViewModel).invoke(entity)

            pagamentoInteractor.addPagamento(entity)
            pagamentos.value = pagamentoInteractor.getPagamentos()
            screenState.value = PagamentoScreenState.PRINCIPAL
        }
    }

    fun removerPagamento(pagamentoEntity: PagamentoEntity) {
        val pagamentoInteractor = interactor ?: return
        // Runs on the caller's thread, not in a coroutine, and the list is reread straight after
        // the removal.
        pagamentoInteractor.removePagamento(pagamentoEntity)
        pagamentos.value = pagamentoInteractor.getPagamentos()
    }

    fun adicionarOutro() {
        screenState.value = PagamentoScreenState.ADICIONANDO_OUTRO
    }

    fun finalizar() {
        val pagamentoInteractor = interactor ?: return
        launchWithErrorObservable(this) {
            pagamentoInteractor.finalizar()
        }
    }
}
