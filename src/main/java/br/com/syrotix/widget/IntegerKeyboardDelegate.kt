/*
 * Property delegate for a View that caches an IntegerKeyboard: the first read looks it up and
 * stores it, and assigning replaces the cached value.
 */
package br.com.syrotix.widget

import android.view.View

import br.com.syrotix.extensions.findIntegerKeyboard

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntegerKeyboardDelegate : ReadWriteProperty<View, IntegerKeyboard>
{
    var myKeyboard: IntegerKeyboard? = null

    override fun getValue(thisRef: View, property: KProperty<*>): IntegerKeyboard
    {

        // The !! throws if the lookup finds nothing.
        return myKeyboard ?: thisRef.findIntegerKeyboard()!!.also { myKeyboard = it }
    }

    override operator fun setValue(thisRef: View, property: KProperty<*>, value: IntegerKeyboard)
    {
        myKeyboard = value
    }
}
