/*
 * Context helpers for finding a lifecycle owner, hiding the keyboard and reading a raw resource as
 * text.
 */
package br.com.syrotix.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RawRes
import androidx.lifecycle.LifecycleOwner
import java.io.BufferedReader
import java.io.InputStreamReader

fun Context.findLifecycleOwner(): LifecycleOwner =
    when (this) {
        is LifecycleOwner -> this
        else -> (this as? ContextWrapper)?.baseContext as? LifecycleOwner
    } ?: throw IllegalStateException("LifecycleOwner não encontrado.")

fun Context.hideSoftInput(view: View?) {
    // A null view makes this a no-op; otherwise the keyboard is hidden for the view's application
    // window token.
    if (view != null) {
        (getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager).hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }
}

fun Context.readRawResourceAsString(@RawRes resId: Int): String =
    resources.openRawResource(resId).use { inputStream ->
        BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).readText()
    }
