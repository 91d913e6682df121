/*
 * Derives readable text from throwables: origin unwraps an UndeclaredThrowableException to its
 * cause. errorMessage prefers that origin's message and falls back to this throwable's class.
 */
package br.com.syrotix.extensions

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.UndeclaredThrowableException

val Throwable.errorMessage: String
    get() = origin.message ?: this::class.java.toString()

val Throwable.stackTraceAsString: String
    get() {
        val errors = StringWriter()
        printStackTrace(PrintWriter(errors))
        return errors.toString()
    }

val Throwable.origin: Throwable
    get() = when (this) {
        is UndeclaredThrowableException -> cause ?: this
        else -> this
    }
