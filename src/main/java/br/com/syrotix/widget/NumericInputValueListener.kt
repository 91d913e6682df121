/*
 * Single no-argument callback for value-change notifications.
 */
package br.com.syrotix.widget

interface NumericInputValueListener
{
    fun onChangeValue()
}
