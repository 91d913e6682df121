/*
 * Helpers that split an amount across a collection's items and find the first element of a given
 * type.
 */
package br.com.syrotix.extensions

import kotlin.reflect.KMutableProperty1

fun <T : Any> Collection<T>.distributeValue(
    property: KMutableProperty1<T, Double>, value: Double
) {
    if (isEmpty()) return
    val xRounded = (value / size).defaultRound()
    // The last item absorbs the rounding difference
    val last = (value + xRounded) - (size * xRounded)
    val lastItem = lastOrNull()
    forEach { item ->
        property.setter.call(item, if (item == lastItem) last else xRounded)
    }
}

/**
 * Returns the first element that is a T, or null when none is.
 */
inline fun <reified T> Collection<*>.findByType(): T? = find { it is T } as T?
