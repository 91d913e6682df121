/*
 * Result of a text-input dialog: the entered text, or cancellation.
 */
package br.com.syrotix.architecture

sealed class UserInputQueryResult {
    data class Completed(val text: String) : UserInputQueryResult()
    object Canceled : UserInputQueryResult()
}
