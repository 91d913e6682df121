/*
 * Matches a face embedding against all images in the shared in-memory store and delegates add,
 * remove and lookup calls to DataReconFacialObject.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.data

import kotlin.math.pow
import kotlin.math.sqrt

class ImagesVectorDB {
    fun addFaceImageRecord(record: FaceImageRecord){
        DataReconFacialObject.addFaceImageRecord(record)
    }

    fun normalizeVector(vector: FloatArray): FloatArray {
        val magnitude = sqrt(vector.fold(0f) { acc, value -> acc + value * value })
        return if (magnitude == 0f) {
            FloatArray(vector.size) { 0f }
        } else {
            FloatArray(vector.size) { i -> vector[i] / magnitude }
        }
    }

    /**
     * Scans every stored image in a linear pass. Ties keep the earlier record, because only a
     * strictly higher score replaces the current best. An empty store, or a best score under the
     * threshold, returns null. On a match, score is written onto the shared stored record itself,
     * not a copy.
     */
    fun getNearestEmbeddingPersonName(
        embedding: FloatArray,
        threshold: Float = 0.7f,
    ) : FaceImageRecord? {
        var maxScore = -1f
        var nearestFaceImageRecord: FaceImageRecord? = null

        val normalizedVector = normalizeVector(embedding)

        for (record in DataReconFacialObject.images) {
            val cosineSimilarity = cosineDistance(normalizedVector, record.faceEmbedding)
            if (cosineSimilarity > maxScore) {
                maxScore = cosineSimilarity
                nearestFaceImageRecord = record
            }
        }

        if (maxScore >= threshold) {
            nearestFaceImageRecord?.score = maxScore
            return nearestFaceImageRecord
        }
        return null
    }

    /**
     * Returns dot / (|a|·|b|), a value in [-1, 1]. For example, [1, 0] against [0.6, 0.8] gives
     * 0.6, which is below the default 0.7. A zero vector gives NaN, which never passes the >
     * comparison. vec2 must be at least as long as vec1.
     */
    private fun cosineDistance(vec1: FloatArray, vec2: FloatArray): Float {
        val dim = vec1.size
        var magnitude1 = 0f
        var magnitude2 = 0f
        var dotProduct = 0f
        for (i in 0 until dim) {
            magnitude1 += vec1[i].toDouble().pow(2.0).toFloat()
            magnitude2 += vec2[i].toDouble().pow(2.0).toFloat()
            dotProduct += vec1[i] * vec2[i]
        }
        magnitude1 = sqrt(magnitude1)
        magnitude2 = sqrt(magnitude2)
        return dotProduct / (magnitude1 * magnitude2)
    }

    fun removeFaceRecordsWithPersonID(personID:Long){
        DataReconFacialObject.removeFaceRecordsWithPersonID(personID)
    }

    fun removeAll(){
        DataReconFacialObject.imageRemoveAll()
    }

    fun getImages(personID: Long):List<FaceImageRecord>{
        return DataReconFacialObject.getImages(personID)
    }


}
