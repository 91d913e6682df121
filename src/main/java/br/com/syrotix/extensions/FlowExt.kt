/*
 * Helpers that turn a Flow into a CustomStateFlow and wrap single values in flows.
 */
package br.com.syrotix.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun <T> Flow<T>.asStateFlow(context: CoroutineContext, initialValue: T): CustomStateFlow<T> =
    CustomMutableStateFlow(initialValue = initialValue).apply {
        // The new scope is not tied to the caller, so collection lasts until the source ends or
        // the context's job is cancelled.
        CoroutineScope(context = context).launch {
            this@asStateFlow.collect {
                setValue(value = it)
            }
        }
    }

/**
 * Emits the receiver once, then completes.
 */
fun <T> T.asFlow(): Flow<T> = flow { emit(this@asFlow) }

/**
 * Passes the enum's constants array, in declaration order, to asFlow above, which emits the whole
 * array as one value.
 */
inline fun <reified T : Enum<T>> enumValuesAsFlow() = enumValues<T>().asFlow()
