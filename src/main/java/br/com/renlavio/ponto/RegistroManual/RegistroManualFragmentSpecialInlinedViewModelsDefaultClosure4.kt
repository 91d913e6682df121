/*
 * Supplies the CreationExtras used to build a ViewModel, preferring a caller-given producer and
 * otherwise drawing on the lazily resolved owner.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class RegistroManualFragmentSpecialInlinedViewModelsDefaultClosure4(private val extrasProducer: Function0<CreationExtras?>?, private val owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A missing producer, or one that returns null, falls through to the owner: its default
        // extras if it has a default factory, else CreationExtras.Empty.
        return extrasProducer?.invoke() ?: when (val nextOwner = owner.value) {
            is HasDefaultViewModelProviderFactory -> nextOwner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }

}
