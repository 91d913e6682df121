/*
 * Contract for a field the keyboard edits: it holds its keyboard and builds the InputConnection
 * used for those edits.
 */
package br.com.syrotix.widget

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

interface IntegerKeyboardInputView
{
    var integerKeyboard: IntegerKeyboard?

    fun onCreateInputIntegerConnection(outAttrs: EditorInfo): InputConnection

}
