/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import androidx.fragment.app.Fragment

class FragmentSource(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
