package br.com.syrotix.architecture

/**
 * Pedido de exibir (com a mensagem) ou esconder o indicador de progresso.
 */
data class ProgressEvent(val visible: Boolean, val message: String? = null)
