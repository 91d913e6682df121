/*
 * Runs an action while holding this lock, throwing IllegalStateException if it isn't acquired
 * within the timeout and always unlocking afterwards.
 */
package br.com.syrotix.extensions

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

fun <T> Lock.lock(
    timeoutSeconds: Long = 5L,
    action: () -> T
): T {
    val result = this.tryLock(timeoutSeconds, TimeUnit.SECONDS)
    if (!result) {
        throw IllegalStateException("Lock timeout.")
    }

    try {
        return action()
    } finally {
        unlock()
    }
}
