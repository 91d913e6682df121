/*
 * Casts whatever the wrapped producer returns to a ViewModelStoreOwner, so any untyped producer
 * can serve as an owner supplier.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.lifecycle.ViewModelStoreOwner

class RegistroManualFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // A result that is not a ViewModelStoreOwner makes this cast throw ClassCastException.
        return ownerProducer() as ViewModelStoreOwner
    }

}
