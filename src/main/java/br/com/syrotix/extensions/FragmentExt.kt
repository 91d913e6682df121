package br.com.syrotix.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Creates and attaches an empty Bundle when the fragment has no arguments, so the result is never
 * null.
 */
fun Fragment.fragArguments(): Bundle {
    if (arguments == null) arguments = Bundle()
    return arguments!!
}
