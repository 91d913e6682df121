/*
 * OK handler for a message dialog that takes no action when OK is clicked.
 */
package br.com.syrotix.interactor

import futura.android.mensage.br.MensagemView

class PagamentoInteractorExibirErroFinishActivityClosure : MensagemView.OnMensageClickOK {
    override fun OnClickOK() { /* nothing */ }
}
