package br.com.syrotix.architecture

/**
 * Valor publicado num LiveData para ser tratado uma única vez (mensagem, erro, fechamento de tela).
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Retorna o conteúdo e o marca como tratado; null se já foi tratado.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Retorna o conteúdo mesmo que já tenha sido tratado.
     */
    fun peekContent(): T = content
}
