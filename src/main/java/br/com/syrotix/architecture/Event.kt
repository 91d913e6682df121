/*
 * Posts a SuspendableEvent to a LiveData and suspends the caller until the callback attached to
 * that event resumes it with an answer or an error.
 */
package br.com.syrotix.architecture

import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun <T, E> MutableLiveData<SuspendableEvent<T, E>>.callSuspendableEvent(value: T): E = suspendCoroutine { cont ->
    try {
        val evt = SuspendableEvent<T, E>(value)
        SuspendableCallback<E>().also {
            it.setOnInvoke { e -> cont.resume(e) }
            it.setOnThrowError { throwable -> cont.resumeWithException(throwable) }
            evt.setCallback(it)
            postValue(evt)
        }
    } catch (t: Throwable) {
        // A failure while building or posting resumes with that exception instead of leaving the
        // coroutine suspended.
        cont.resumeWithException(t)
    }
}
