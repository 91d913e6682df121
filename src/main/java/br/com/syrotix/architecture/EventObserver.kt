package br.com.syrotix.architecture

import androidx.lifecycle.Observer

/**
 * Observer de Event que chama o bloco só para conteúdo ainda não tratado.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
