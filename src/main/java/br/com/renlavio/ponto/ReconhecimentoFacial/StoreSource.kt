/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving it on the first invoke.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreSource(private val ownerDelegate : Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
