/*
 * Collects the employee's face for registration: each frame with exactly one face adds that face's
 * embedding, until QUANTIDADE_IMAGENS are captured. salvarCadastro then replaces the employee's stored
 * face: the old rows of cadastro_func_recon_facial go, one new row per embedding is written (log = 1, so it
 * is uploaded with the other changes), and the in-memory index drops the old images and takes the new ones.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.lifecycle.ViewModel

import br.com.renlavio.ponto.Cadastro.CadastroFuncionarioReconFacial
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario
import br.com.renlavio.ponto.CadastrosDB.CadastroFuncionarioReconFacialDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraCadReconFacialViewModel(
    private val personUseCase: PersonUseCase,
    private val imageVectorUseCase: ImageVectorUseCase,
    private val cadastroFuncionarioReconFacialDB: CadastroFuncionarioReconFacialDB
) : ViewModel() {

    private val capturas = mutableListOf<FloatArray>()

    val quantidadeCapturada: Int
        get() = capturas.size

    val capturaCompleta: Boolean
        get() = capturas.size >= QUANTIDADE_IMAGENS

    /**
     * Looks for the face in the frame and returns the boxes of all faces found; only a frame with exactly
     * one face adds a capture.
     */
    suspend fun capturarRosto(frame: Bitmap): List<Rect> {
        val rostos = imageVectorUseCase.getFaceEmbeddings(frame)
        if (rostos.size == 1 && !capturaCompleta) {
            capturas.add(rostos[0].first)
        }
        return rostos.map { it.second }
    }

    fun reiniciar() {
        capturas.clear()
    }

    suspend fun salvarCadastro(funcionario: CadastroPontoFuncionario) {
        val embeddings = capturas.toList()
        val gson = Gson()

        withContext(Dispatchers.IO) {
            val registros = embeddings.map { embedding ->
                CadastroFuncionarioReconFacial().apply {
                    setFuncionario(funcionario)
                    dadosRosto = gson.toJson(embedding.toList())
                }
            }
            cadastroFuncionarioReconFacialDB.substituir(funcionario.id, registros)
        }

        personUseCase.removePerson(funcionario.id)
        personUseCase.addPerson(funcionario.id.toLong(), funcionario.razaoSocial, embeddings.size.toLong())
        for (embedding in embeddings) {
            imageVectorUseCase.insertImage(funcionario.id.toLong(), funcionario.razaoSocial, embedding)
        }
    }

    companion object {
        const val QUANTIDADE_IMAGENS = 6
    }
}
