/*
 * Chooses the ViewModelProvider.Factory for a lazily supplied owner, exposed as a Function0 so
 * each invoke picks it anew.
 */
package melbeTec.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PagamentoDialogFragmentViewModelFactoryLambda(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    // Prefers the owner's default factory, falling back to the fragment's own.
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on first use and reuses it afterwards.
        val owner: ViewModelStoreOwner = ownerDelegate.value
        var factory: ViewModelProvider.Factory? = null
        // Owners lacking a default factory leave factory null.
        if (owner is HasDefaultViewModelProviderFactory) {
            factory = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        }
        if (factory != null) {
            return factory
        }
        // Reached whenever the owner has no default factory.
        return thisViewModels.defaultViewModelProviderFactory
    }
}
