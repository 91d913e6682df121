/*
 * Fills the in-memory face index with embeddings that were already computed (the ones stored in
 * cadastro_func_recon_facial), so it needs neither the detector nor the embedding model.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain

import br.com.renlavio.ponto.ReconhecimentoFacial.data.FaceImageRecord
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB

class ImageVectorNoSpoofUseCase(private val imagesVectorDB: ImagesVectorDB) {

    /** The embedding is stored normalized, as the matching expects. */
    fun insertImage(personID: Long, personName: String, embedding: FloatArray) {
        imagesVectorDB.addFaceImageRecord(
            FaceImageRecord(
                personID = personID,
                personName = personName,
                faceEmbedding = imagesVectorDB.normalizeVector(embedding)
            )
        )
    }

    fun removeAll() {
        imagesVectorDB.removeAll()
    }
}
