/*
 * Gives the employee-code step of the face registration the person use case, to find and remove a face
 * already stored for an employee.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.ViewModel

import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase

class CodUsuarioCadReconFacialViewModel(private val personUseCase: PersonUseCase) : ViewModel() {
    fun getPersonUseCase(): PersonUseCase {
        return this.personUseCase
    }
}
