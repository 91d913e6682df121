/*
 * Edits the amount of one PagamentoEntity. setup stores the entity, its callback and a copy of its
 * valor, and valor is then changed on its own. aplicar checks valor, writes it into the entity,
 * runs the callback and raises closeEvent. Calling aplicar before setup works on the default
 * entity with no callback.
 */
package br.com.syrotix.viewmodel

import androidx.lifecycle.ViewModel

import br.com.syrotix.architecture.BaseUserObservableEvents
import br.com.syrotix.architecture.BaseUserObservableEventsImpl
import br.com.syrotix.architecture.Event
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.databinding.NonNullLiveData
import br.com.syrotix.extensions.launchWithErrorObservable
import br.com.syrotix.interactor.PagamentoEntity
import br.com.syrotix.tipo.TipoMovimento

import melbeTec.model.geral.TipoPagamento

class PagamentoDetailViewModel : ViewModel(), BaseUserObservableEvents by BaseUserObservableEventsImpl() {

    var setPagamentoCallback: SuspendableCallback<Unit>? = null

    /**
     * Dados de pagamento que esta sendo configurado.
     */
    val pagamentoEntitySelecionado = NonNullLiveData(
        PagamentoEntity(
            TipoPagamento(),
            TipoMovimento.ENTRADA,
            0.0
        )
    )

    /**
     * Separate from the entity, so the entity keeps its old amount until aplicar passes the check.
     */
    val valor = NonNullLiveData(0.0)

    fun setup(
        pagamentoEntity: PagamentoEntity,
        setPagamentoCallback: SuspendableCallback<Unit>
    ) {
        this.pagamentoEntitySelecionado.value = pagamentoEntity
        this.setPagamentoCallback = setPagamentoCallback
        this.valor.value = pagamentoEntity.valor
    }

    fun aplicar() {
        launchWithErrorObservable(this) {
            // The negated test also rejects NaN, and zero and negative amounts fail as well.
            if (!(valor.value > 0.0)) {
                throw IllegalArgumentException("Informe o valor da forma de pagamento.")
            }

            pagamentoEntitySelecionado.value.valor = valor.value

            setPagamentoCallback?.invoke(Unit)
            closeEvent.value =
                Event(Unit)
        }
    }
}
