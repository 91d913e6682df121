/*
 * Produces CreationExtras for a ViewModel, preferring a caller-supplied producer and otherwise
 * falling back to the defaults of the lazily resolved owner.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CameraCadReconFacialFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Explicit extras take precedence over the owner's defaults
        extrasProducer?.invoke()?.let { return it }
        // The owner is resolved only when no explicit extras were supplied.
        val owner = ownerDelegate.value
        val factory = owner as? HasDefaultViewModelProviderFactory
        // An owner without a default factory yields CreationExtras.Empty rather than null.
        return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
