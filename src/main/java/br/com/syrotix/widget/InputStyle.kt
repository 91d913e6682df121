/*
 * Enumerates three input style variants, declared in the order medium, large, minimum.
 */
package br.com.syrotix.widget

enum class InputStyle {
    MEDIUM,
    LARGE,
    MINIMUM
}
