/*
 * Builds the registration ViewModel with the person and image-vector use cases and the face-row
 * store, passing the verification mode from the REPN table to ImageVectorUseCase.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.CadastrosDB.CadastroFuncionarioReconFacialDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings.FaceNet
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection.MediapipeFaceDetector

class CameraCadReconFacialViewModelFactory(private val fragment: CameraCadReconFacialFragment):ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val personDB = PersonDB()
        val puc = PersonUseCase(personDB)

        val repn = Repn()
        // The REPN row is loaded again each time the factory creates a model, and
        // mobileModoVerificacao is read from it.
        repn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf<String>())

        // The detector and FaceNet take the fragment's context, so create must run while the
        // fragment is attached; requireContext throws otherwise.
        val ivuc = ImageVectorUseCase(
            MediapipeFaceDetector(fragment.requireContext()),
            ImagesVectorDB(),
            FaceNet(fragment.requireContext()),
            repn.mobileModoVerificacao
        )

        // modelClass is never consulted, so this model is returned whatever class is requested.
        @Suppress("UNCHECKED_CAST")
        return CameraCadReconFacialViewModel(puc, ivuc, CadastroFuncionarioReconFacialDB()) as T
    }
}
