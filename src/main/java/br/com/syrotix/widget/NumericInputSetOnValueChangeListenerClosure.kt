/*
 * Wraps a no-argument lambda as a NumericInputValueListener and runs it on every onChangeValue.
 */
package br.com.syrotix.widget

class NumericInputSetOnValueChangeListenerClosure internal constructor(private val listenerAction: () -> Unit) :
    NumericInputValueListener
{
    override fun onChangeValue()
    {
        listenerAction()
    }
}
