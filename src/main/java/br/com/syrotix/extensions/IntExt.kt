package br.com.syrotix.extensions

import android.content.res.Resources

/**
 * Pixels to dp using the system density, truncated toward zero; with density 2.0, 10.dp is 5.
 */
val Int.dp
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * dp to pixels, truncated toward zero; with density 2.0, 10.px is 20.
 */
val Int.px
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
