/*
 * Creates CodUsuarioCadReconFacialViewModel over a PersonUseCase with a new PersonDB, ignoring the
 * requested class; the cast is unchecked.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase

class CodUsuarioCadReconFacialViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CodUsuarioCadReconFacialViewModel(PersonUseCase(PersonDB())) as T
    }
}
