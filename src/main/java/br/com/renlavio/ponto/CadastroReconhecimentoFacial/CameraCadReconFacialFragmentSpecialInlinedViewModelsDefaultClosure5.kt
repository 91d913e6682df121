/*
 * Chooses the ViewModelProvider.Factory to use: the lazily resolved owner's default factory when
 * it has one, otherwise the fragment's own default factory.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class CameraCadReconFacialFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the value forces the Lazy on the first call.
        val owner = ownerDelegate.value
        // The as? cast yields null for an owner without a default factory, which sends the choice
        // to the fragment fallback.
        val factory = owner as? HasDefaultViewModelProviderFactory
        // Fall back to the fragment's factory when the owner provides none
        return factory?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
    }
}
