/*
 * Recognizes the faces of a camera frame against the in-memory face index: each face the detector finds is
 * cropped, embedded and matched to the nearest stored image by cosine similarity. A match needs at least the
 * similarity threshold of the REP's verification mode (NORMAL 0.7, CRITERIOSA stricter, BAIXA looser);
 * below it the face is unknown (personID 0). Registration uses the same detector and model through
 * getFaceEmbeddings and adds the result to the index with insertImage.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain

import android.graphics.Bitmap
import android.graphics.Rect

import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.ReconhecimentoFacial.data.FaceImageRecord
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings.FaceNet
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection.MediapipeFaceDetector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageVectorUseCase(
    private val mediapipeFaceDetector: MediapipeFaceDetector,
    private val imagesVectorDB: ImagesVectorDB,
    private val faceNet: FaceNet,
    private val modoVerificacao: Repn.RepModoVerificacao
) {
    /**
     * One face of the frame: the matched person, or personID 0 and PESSOA_DESCONHECIDA with score 0 when no
     * stored image reaches the threshold; location is the face box in frame coordinates.
     */
    data class FaceRecognitionResult(
        val personID: Long,
        val personName: String,
        val score: Float,
        val location: Rect
    )

    val limiarSimilaridade: Float
        get() = limiarSimilaridade(modoVerificacao)

    suspend fun getNearestPersonName(frameBitmap: Bitmap): List<FaceRecognitionResult> = withContext(Dispatchers.Default) {
        val results = mutableListOf<FaceRecognitionResult>()
        for ((croppedBitmap, boundingBox) in mediapipeFaceDetector.getAllCroppedFaces(frameBitmap)) {
            val embedding = faceNet.getFaceEmbedding(croppedBitmap)
            val record = imagesVectorDB.getNearestEmbeddingPersonName(embedding, limiarSimilaridade)
            if (record != null) {
                results.add(FaceRecognitionResult(record.personID, record.personName, record.score, boundingBox))
            } else {
                results.add(FaceRecognitionResult(0L, PESSOA_DESCONHECIDA, 0f, boundingBox))
            }
        }
        results
    }

    /**
     * The normalized embedding and box of every face in the frame, for registration.
     */
    suspend fun getFaceEmbeddings(frameBitmap: Bitmap): List<Pair<FloatArray, Rect>> = withContext(Dispatchers.Default) {
        mediapipeFaceDetector.getAllCroppedFaces(frameBitmap).map { (croppedBitmap, boundingBox) ->
            Pair(imagesVectorDB.normalizeVector(faceNet.getFaceEmbedding(croppedBitmap)), boundingBox)
        }
    }

    fun insertImage(personID: Long, personName: String, embedding: FloatArray) {
        imagesVectorDB.addFaceImageRecord(
            FaceImageRecord(
                personID = personID,
                personName = personName,
                faceEmbedding = imagesVectorDB.normalizeVector(embedding)
            )
        )
    }

    companion object {
        const val PESSOA_DESCONHECIDA = "Desconhecido"

        /** Minimum cosine similarity for a match in each verification mode. */
        fun limiarSimilaridade(modo: Repn.RepModoVerificacao): Float = when (modo) {
            Repn.RepModoVerificacao.CRITERIOSA -> 0.8f
            Repn.RepModoVerificacao.NORMAL -> 0.7f
            Repn.RepModoVerificacao.BAIXA -> 0.6f
        }
    }
}
