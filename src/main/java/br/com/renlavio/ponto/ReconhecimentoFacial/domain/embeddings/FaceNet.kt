/*
 * Turns a face crop into its embedding. The crop is scaled to the model's 160x160 input and its RGB values are
 * standardized (minus the mean, over the standard deviation, both taken over all pixels and channels); the
 * model then gives a vector of 512 floats. Runs on Dispatchers.Default.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings

import android.content.Context
import android.graphics.Bitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.max
import kotlin.math.sqrt

class FaceNet(context: Context) {
    private val imgSize = 160
    private val embeddingDim = 512

    private val modelo = ModeloFaceNet(context, imgSize, embeddingDim)

    suspend fun getFaceEmbedding(image: Bitmap): FloatArray = withContext(Dispatchers.Default) {
        modelo.executar(preprocessar(image))
    }

    private fun preprocessar(image: Bitmap): FloatArray {
        val scaled = Bitmap.createScaledBitmap(image, imgSize, imgSize, true)
        val pixels = IntArray(imgSize * imgSize)
        scaled.getPixels(pixels, 0, imgSize, 0, 0, imgSize, imgSize)

        val input = FloatArray(pixels.size * 3)
        for (i in pixels.indices) {
            input[i * 3] = ((pixels[i] shr 16) and 0xFF).toFloat()
            input[i * 3 + 1] = ((pixels[i] shr 8) and 0xFF).toFloat()
            input[i * 3 + 2] = (pixels[i] and 0xFF).toFloat()
        }

        val mean = input.average().toFloat()
        var variance = 0f
        for (v in input) variance += (v - mean) * (v - mean)
        // a flat crop has no spread: the floor keeps the division finite
        val std = max(sqrt(variance / input.size), 1f / sqrt(input.size.toFloat()))
        return FloatArray(input.size) { (input[it] - mean) / std }
    }
}
