/*
 * Holds one stored face embedding and the score of its last match.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.data

data class FaceImageRecord(
    var recordID: Long = 0,
    var personID: Long = 0,
    var personName:String = "",
    var faceEmbedding: FloatArray = floatArrayOf(),
    var score: Float = 0f,
)
