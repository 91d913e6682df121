/*
 * Builds RegistroManualViewModel for ViewModelProvider, ignoring the requested class and casting
 * the instance to T.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RegistroManualViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RegistroManualViewModel() as T
    }
}
