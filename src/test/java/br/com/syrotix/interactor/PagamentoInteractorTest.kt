/*
 * Checks PagamentoInteractor's running totals for an order of 50.10: pago, restante and troco are
 * each read once with first() after every payment is added or removed. The comparisons use a delta
 * of 0.0, so each total must equal its decimal literal exactly as a double, even though
 * totalPedido is given as a float. A payment is taken out by passing the same instance to
 * removePagamento.
 */
package br.com.syrotix.interactor

import android.app.Activity

import melbeTec.model.geral.TipoPagamento
import melbeTec.model.pedido.PedidoLookup

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Pagamento do pedido no PDV: total pago, quanto falta e troco a partir dos pagamentos
 * informados, em centavos, sem os resíduos de float/double.
 */
@RunWith(RobolectricTestRunner::class)
class PagamentoInteractorTest {

    @Test
    fun pagoRestanteETroco() = runBlocking {
        // The activity is only built, not set up, and is handed to the interactor.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val pedido = PedidoLookup().apply { totalPedido = 50.10f }
        val interactor = PagamentoInteractor(activity, pedido)

        interactor.addPagamento(PagamentoEntity(TipoPagamento(), valor = 20.05))
        val cartao = PagamentoEntity(TipoPagamento(), valor = 10.0)
        interactor.addPagamento(cartao)
        assertEquals(30.05, interactor.pago.first(), 0.0)
        assertEquals(20.05, interactor.restante.first(), 0.0)
        assertEquals(0.0, interactor.troco.first(), 0.0)

        interactor.addPagamento(PagamentoEntity(TipoPagamento(), valor = 25.0))
        assertEquals(55.05, interactor.pago.first(), 0.0)
        // Overpaying by 4.95 makes restante negative, and troco is its positive counterpart.
        assertEquals(-4.95, interactor.restante.first(), 0.0)
        assertEquals(4.95, interactor.troco.first(), 0.0)

        // The same instance is removed, taking the 10.0 payment out of every total.
        interactor.removePagamento(cartao)
        assertEquals(45.05, interactor.pago.first(), 0.0)
        assertEquals(5.05, interactor.restante.first(), 0.0)
        assertEquals(0.0, interactor.troco.first(), 0.0)
    }
}
