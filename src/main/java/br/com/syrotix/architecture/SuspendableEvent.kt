package br.com.syrotix.architecture

/**
 * Evento que aguarda uma resposta (E) de quem o trata; a resposta é entregue pelo callback,
 * que retoma a corrotina que publicou o evento (ver callSuspendableEvent).
 */
class SuspendableEvent<T, E>(value: T) : Event<T>(value) {

    private var mCallback: SuspendableCallback<E>? = null

    val callback: SuspendableCallback<E>?
        get() = mCallback

    fun setCallback(callback: SuspendableCallback<E>) {
        mCallback = callback
    }
}
