/*
 * Transparent layer over the camera preview that draws each recognized face: its box and, above it, its
 * label. The fragment maps the boxes to this view's coordinates, puts the layer on top (setZOrderOnTop) and
 * turns drawing on (setWillNotDraw(false)); each updatePredictions replaces what is drawn.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.util.AttributeSet
import android.view.SurfaceView

class BoundingBoxOverlay(context: Context, attributeSet: AttributeSet) : SurfaceView(context, attributeSet) {

    private var predictions: List<ReconhecimentoFacialFragment.Prediction> = listOf()

    private val boxPaint = Paint().apply {
        color = Color.parseColor("#4CAF50")
        style = Paint.Style.STROKE
        strokeWidth = 8f
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 48f
        isAntiAlias = true
        setShadowLayer(6f, 0f, 0f, Color.BLACK)
    }

    private val textBounds = Rect()

    init {
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    fun updatePredictions(predictions: List<ReconhecimentoFacialFragment.Prediction>) {
        this.predictions = predictions
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (prediction in predictions) {
            // mapRect may have mirrored the box: sort keeps left < right for drawing
            val box = android.graphics.RectF(prediction.bbox).apply { sort() }
            canvas.drawRoundRect(box, 16f, 16f, boxPaint)
            textPaint.getTextBounds(prediction.label, 0, prediction.label.length, textBounds)
            canvas.drawText(
                prediction.label,
                box.centerX() - textBounds.width() / 2f,
                box.top - 12f,
                textPaint
            )
        }
    }
}
