/*
 * Supplies the ViewModelProvider.Factory: the lazily resolved owner's default factory if it offers
 * one, and otherwise the fragment's own default factory.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactorySource(
    private val fragment : Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * This resolves the lazy owner on every call.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
