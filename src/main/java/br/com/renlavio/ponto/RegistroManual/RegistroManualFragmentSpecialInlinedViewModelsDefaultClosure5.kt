/*
 * Chooses the ViewModelProvider.Factory for a ViewModel, taking the lazily resolved owner's
 * default factory when one exists and the fragment's own default factory otherwise.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class RegistroManualFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value resolves the lazy owner here; an owner without
        // HasDefaultViewModelProviderFactory, or whose factory is null, falls back to the
        // fragment.
        return when (val nextOwner = owner.value) {
            is HasDefaultViewModelProviderFactory -> nextOwner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
            else -> fragment.defaultViewModelProviderFactory
        }
    }

}
