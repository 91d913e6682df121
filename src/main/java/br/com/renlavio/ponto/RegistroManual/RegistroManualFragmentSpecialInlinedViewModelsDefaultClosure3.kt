/*
 * Supplies the ViewModelStore of an owner held in a Lazy, so the owner is resolved on the first
 * call rather than at construction.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RegistroManualFragmentSpecialInlinedViewModelsDefaultClosure3(private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }

}
