/*
 * Searches outward from a view for a NumericKeyboard or IntegerKeyboard. Starting at the parent,
 * each ancestor ViewGroup's whole subtree is scanned, so the nearest ancestor holding one wins.
 */
package br.com.syrotix.extensions

import android.view.View
import android.view.ViewGroup
import br.com.syrotix.widget.IntegerKeyboard
import br.com.syrotix.widget.NumericKeyboard

@Suppress("UNUSED")
internal fun View.findNumericKeyboard(): NumericKeyboard? {
    var viewGroup = parent
    while (true) {
        // The climb returns null once a parent isn't a ViewGroup, such as a root or detached view.
        if (viewGroup !is ViewGroup) {
            return null
        }
        viewGroup
            .viewsRecursive
            .filterIsInstance<NumericKeyboard>().firstOrNull()?.let {
                return it
            }
        viewGroup = viewGroup.parent
    }
}

@Suppress("UNUSED")
internal fun View.findIntegerKeyboard(): IntegerKeyboard? {
    var viewGroup = parent
    while (true) {
        if (viewGroup !is ViewGroup) {
            return null
        }
        viewGroup
            .viewsRecursive
            .filterIsInstance<IntegerKeyboard>().firstOrNull()?.let {
                return it
            }
        viewGroup = viewGroup.parent
    }
}
