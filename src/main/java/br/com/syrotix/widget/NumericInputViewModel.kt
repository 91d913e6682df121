/*
 * Holds selection and display text as LiveData starting at false and empty, and forwards clicks to
 * an optional callback.
 */
package br.com.syrotix.widget

import androidx.lifecycle.ViewModel

import br.com.syrotix.databinding.NonNullLiveData

class NumericInputViewModel : ViewModel()
{
    val selected = NonNullLiveData(false)
    val displayText = NonNullLiveData("")

    var clickCallback: (() -> Unit)? = null

    fun onClick()
    {
        // Does nothing when no callback is set.
        clickCallback?.invoke()
    }
}
