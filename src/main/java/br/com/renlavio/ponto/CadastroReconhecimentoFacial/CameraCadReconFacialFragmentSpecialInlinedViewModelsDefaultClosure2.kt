/*
 * Function object that forwards every invocation to the supplied producer and returns the
 * ViewModelStoreOwner it yields.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.ViewModelStoreOwner

class CameraCadReconFacialFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
