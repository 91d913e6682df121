/*
 * Adapts a producer to a callable type, calling the producer again on each invoke.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSource(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
