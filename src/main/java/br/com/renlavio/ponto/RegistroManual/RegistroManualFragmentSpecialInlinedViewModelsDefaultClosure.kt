/*
 * Wraps a Fragment as a no-argument function that returns that same instance on every call.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.fragment.app.Fragment

class RegistroManualFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }

}
