/*
 * Names the two horizontal alignments, left and right, available to an input.
 */
package br.com.syrotix.widget

enum class InputGravity {
    LEFT,
    RIGHT
}
