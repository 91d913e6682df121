/*
 * NumericKeyboard searches its ancestors' descendants for this contract and asks the view it finds
 * for an InputConnection using a fresh EditorInfo.
 */
package br.com.syrotix.widget

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

interface NumericKeyboardInputView {

    var numericKeyboard: NumericKeyboard

    fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection?
}
