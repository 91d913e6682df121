package br.com.syrotix.architecture

import androidx.lifecycle.Observer

/**
 * Observer de SuspendableEvent: entrega o valor e o callback com que a resposta deve ser devolvida.
 */
class SuspendableEventObserver<T, E>(
    private val onEventUnhandledContent: (T, SuspendableCallback<E>) -> Unit
) : Observer<SuspendableEvent<T, E>> {
    override fun onChanged(value: SuspendableEvent<T, E>) {
        val callback = value.callback ?: return
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it, callback) }
    }
}
