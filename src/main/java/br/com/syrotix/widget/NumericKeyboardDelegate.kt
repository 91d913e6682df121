/*
 * A property delegate that, on first read, finds a NumericKeyboard from the owning view and caches
 * it. Assigning a value replaces the cache. The !! throws when no keyboard is found.
 */
package br.com.syrotix.widget

import android.view.View
import br.com.syrotix.extensions.findNumericKeyboard
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NumericKeyboardDelegate : ReadWriteProperty<View, NumericKeyboard> {

    var myKeyboard: NumericKeyboard? = null

    override fun getValue(thisRef: View, property: KProperty<*>): NumericKeyboard =
        myKeyboard ?: thisRef.findNumericKeyboard()!!.also {
            myKeyboard = it
        }

    override fun setValue(thisRef: View, property: KProperty<*>, value: NumericKeyboard) {
        myKeyboard = value
    }
}
