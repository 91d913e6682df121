/*
 * Starts coroutines in a ViewModel's viewModelScope with a CoroutineExceptionHandler that turns an
 * uncaught exception into a LiveData event instead of a crash. The observable overload delegates
 * to the LiveData overload. The fatal variant also signals a close after reporting the error.
 */
package br.com.syrotix.extensions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.syrotix.architecture.BaseUserObservableEvents
import br.com.syrotix.architecture.Event
import br.com.syrotix.architecture.callSuspendableEvent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launch with error observable.
 */
fun ViewModel.launchWithErrorObservable(
    observable: BaseUserObservableEvents,
    block: suspend CoroutineScope.() -> Unit
) {
    // Sends failures to the observable's errorEvent, so callers holding a BaseUserObservableEvents
    // need not pick the LiveData themselves.
    launchWithErrorObservable(
        observable.errorEvent,
        block
    )
}

/**
 * Launch with error observable.
 */
fun ViewModel.launchWithErrorObservable(
    observableError: MutableLiveData<Event<Throwable>>,
    block: suspend CoroutineScope.() -> Unit
) {
    // The handler only sees exceptions the block does not catch, and cancellation does not reach
    // it. Each failure is wrapped in a new Event.
    val handler = CoroutineExceptionHandler { _, exception ->
        observableError.value = Event(exception)
    }
    viewModelScope.launch(
        handler,
        block = block
    )
}

/**
 * Launch with fatal error observable.
 */
fun ViewModel.launchWithFatalErrorObservable(
    observable: BaseUserObservableEvents,
    block: suspend CoroutineScope.() -> Unit
) {
    // The handler cannot suspend, so it launches a new coroutine. The fatal event is delivered
    // first, and closeEvent is set only after callSuspendableEvent returns.
    val handler = CoroutineExceptionHandler { _, exception ->
        viewModelScope.launch {
            observable.fatalErrorEvent.callSuspendableEvent(exception)
            observable.closeEvent.value = Event(Unit)
        }
    }
    viewModelScope.launch(
        handler,
        block = block
    )
}
