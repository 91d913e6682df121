/*
 * Supplies the ViewModelStore of a lazily resolved owner; the first invocation forces the Lazy,
 * and later calls reuse that same owner.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CameraCadReconFacialFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
