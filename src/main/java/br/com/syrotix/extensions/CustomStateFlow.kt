package br.com.syrotix.extensions

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Read-only StateFlow wrapper over a MutableStateFlow that guards reads and writes with a lock and
 * records whether any value was ever set.
 */
open class CustomStateFlow<T>(
    initialValue: T
) : StateFlow<T> {

    private val mutableStateFlowDelegate = MutableStateFlow(value = initialValue)

    /**
     * Becomes true on the first setValue, even if the new value equals the initial one.
     */
    var hasChangedInitialValue = false
        private set

    override val value: T
        get() = lock.withLock {
            mutableStateFlowDelegate.value
        }

    internal open fun setValue(value: @UnsafeVariance T) = lock.withLock {
        hasChangedInitialValue = true
        // The delegate ignores a value equal to the current one, so collectors get nothing new in
        // that case.
        mutableStateFlowDelegate.value = value
    }

    @ExperimentalCoroutinesApi
    override val replayCache: List<T>
        get() = listOf(value)

    /**
     * Collection is not locked; collectors see the delegate's conflated values, starting with the
     * current one.
     */
    override suspend fun collect(collector: FlowCollector<T>) = mutableStateFlowDelegate
        .collect(
            object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    collector.emit(value)
                }
            }
        )

    /**
     *  Avoid dead lock
     */
    private val lock = ReentrantLock()

    /**
     * Waits at most 5 seconds for the lock and throws IllegalStateException instead of blocking
     * forever.
     */
    private inline fun <T> Lock.withLock(action: () -> T): T =
        if (tryLock(5, TimeUnit.SECONDS)) {
            try {
                action()
            } finally {
                unlock()
            }
        } else {
            throw IllegalStateException("Lock timeout.")
        }
}
