package br.com.syrotix.common

import android.content.res.Resources

/**
 * Medidas da tela do aparelho. screenHeight/screenWidth em dp (converter com Int.px);
 * a altura da barra de status em px.
 */
object DisplayMetricsUtils {

    private val displayMetrics
        get() = Resources.getSystem().displayMetrics

    val screenHeight: Int
        get() = (displayMetrics.heightPixels / displayMetrics.density).toInt()

    val screenWidth: Int
        get() = (displayMetrics.widthPixels / displayMetrics.density).toInt()

    /**
     * Altura da barra de status do sistema, ou defaultHeight quando o sistema não a informa.
     */
    @JvmStatic
    fun getStatusBarHeight(defaultHeight: Int): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else defaultHeight
    }
}
