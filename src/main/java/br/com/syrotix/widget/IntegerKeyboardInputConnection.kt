/*
 * BaseInputConnection without full-editor mode, carrying the backspace and clear callbacks that
 * IntegerKeyboard invokes.
 */
package br.com.syrotix.widget

import android.view.View
import android.view.inputmethod.BaseInputConnection

class IntegerKeyboardInputConnection(view: View, val onBackKeyUp: () -> Unit, val onClearKeyUp: () -> Unit) :
    BaseInputConnection(view, false)
