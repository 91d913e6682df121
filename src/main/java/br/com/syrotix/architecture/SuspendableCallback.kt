package br.com.syrotix.architecture

/**
 * Resposta de um SuspendableEvent. Só a primeira resposta (valor ou erro) é entregue,
 * pois a corrotina que aguarda só pode ser retomada uma vez.
 */
class SuspendableCallback<E> {

    private var onInvoke: ((E) -> Unit)? = null
    private var onThrowError: ((Throwable) -> Unit)? = null
    private var completed = false

    fun setOnInvoke(onInvoke: (E) -> Unit) {
        this.onInvoke = onInvoke
    }

    fun setOnThrowError(onThrowError: (Throwable) -> Unit) {
        this.onThrowError = onThrowError
    }

    @Synchronized
    operator fun invoke(value: E) {
        if (completed) return
        completed = true
        onInvoke?.invoke(value)
    }

    @Synchronized
    fun throwError(throwable: Throwable) {
        if (completed) return
        completed = true
        onThrowError?.invoke(throwable)
    }
}
