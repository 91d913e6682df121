/*
 * Builds a ReconhecimentoFacialViewModel by wiring its person and image-vector use cases by hand,
 * whatever modelClass is requested. Each create call builds new repositories, a face detector and
 * a FaceNet model. It also runs a query on the REPN table. requireContext throws if the fragment
 * is not attached, so create must run while it is attached.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings.FaceNet
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection.MediapipeFaceDetector

class ReconhecimentoFacialViewModelFactory(private val fragment: ReconhecimentoFacialFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Monta manualmente as dependências do ViewModel
        val personRepository = PersonDB()
        val personUseCase = PersonUseCase(personRepository)
        val repn = Repn()

        // Loads at most one REPN row, and this must happen before getMobileModoVerificacao is read
        // below.
        repn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf<String>())
        val faceDetectionHelper = MediapipeFaceDetector(fragment.requireContext())
        val imageVectoryRepository = ImagesVectorDB()
        val faceNetModel = FaceNet(fragment.requireContext())
        // The verification mode passed to the image use case comes from the row loaded above.
        val ImageUseCase = ImageVectorUseCase(faceDetectionHelper, imageVectoryRepository, faceNetModel, repn.getMobileModoVerificacao())

        return ReconhecimentoFacialViewModel(personUseCase, ImageUseCase) as T
    }
}
