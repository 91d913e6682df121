/*
 * ControleCaixa listener whose callbacks both do nothing.
 */
package br.com.syrotix.interactor

import melbeTec.geral.ControleCaixa

class PagamentoInteractorCreateCaixaItemControleCaixaClosure : ControleCaixa.Listener {
    override fun onErro(pErro: Exception) {
    }

    override fun onSucesso() {
    }
}
