/*
 * Finds the faces in a camera frame and crops them. The detection model gives a box per face; a box is
 * rounded out to whole pixels and clipped to the frame, a box with nothing left inside the frame is dropped,
 * and each remaining box is returned with its crop, in upright frame coordinates. Runs on Dispatchers.Default.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediapipeFaceDetector(context: Context) {
    private val modelo = ModeloDeteccaoRosto(context)

    suspend fun getAllCroppedFaces(frameBitmap: Bitmap): List<Pair<Bitmap, Rect>> = withContext(Dispatchers.Default) {
        val faces = mutableListOf<Pair<Bitmap, Rect>>()
        for (box in modelo.detectar(frameBitmap)) {
            val rect = Rect()
            box.roundOut(rect)
            if (!rect.intersect(0, 0, frameBitmap.width, frameBitmap.height) || rect.isEmpty) {
                continue
            }
            val cropped = Bitmap.createBitmap(frameBitmap, rect.left, rect.top, rect.width(), rect.height())
            faces.add(Pair(cropped, rect))
        }
        faces
    }
}
