/*
 * Reads one styled attribute from an AttributeSet through the theme, with one helper for each
 * value type. Each helper obtains a TypedArray with no default style attribute or resource and
 * reads a single index. It then recycles the array in a finally block, so the array is released
 * even when the read throws.
 */
package br.com.syrotix.extensions

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.content.res.getStringOrThrow
import br.com.syrotix.genericmodel.R

inline fun <reified T : Enum<T>> Resources.Theme.getEnumAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int,
    default: T
): T {
    val arr = obtainStyledAttributes(
        attrs,
        attrsIds,
        0,
        0
    )
    try {
        // The stored integer is used as an ordinal into the enum's constants. For example, a value
        // of 2 picks the third constant, and an out-of-range value throws instead of falling back
        // to default.
        return T::class.java.enumConstants!!.get(
            arr.getInteger(
                attrsIndex,
                default.ordinal
            )
        )!!
    } finally {
        arr.recycle()
    }
}

fun Resources.Theme.getBooleanAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int,
    default: Boolean = false
): Boolean {
    val arr = obtainStyledAttributes(
        attrs,
        attrsIds,
        0,
        0
    )
    try {
        return arr.getBoolean(
            attrsIndex,
            default
        )
    } finally {
        arr.recycle()
    }
}

fun Resources.Theme.getIntAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int,
    default: Int = 0
): Int {
    val arr = obtainStyledAttributes(
        attrs,
        attrsIds,
        0,
        0
    )
    try {
        return arr.getInteger(
            attrsIndex,
            default
        )
    } finally {
        arr.recycle()
    }
}

fun Resources.Theme.getStringAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int
): String {
    val arr = obtainStyledAttributes(
        attrs,
        attrsIds,
        0,
        0
    )
    try {
        // There is no default here, so an index with no value throws.
        return arr.getStringOrThrow(attrsIndex)
    } finally {
        arr.recycle()
    }
}

fun Resources.Theme.getDrawableAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int
): Drawable {
    val arr = obtainStyledAttributes(
        attrs,
        attrsIds,
        0,
        0
    )
    try {
        return arr.getDrawableOrThrow(attrsIndex)
    } finally {
        arr.recycle()
    }
}

internal fun Resources.Theme.getColorAttribute(
    attrs: AttributeSet?,
    attrsIds: IntArray,
    attrsIndex: Int,
    default: Int = R.color.color_on_surface_secondary
): Int {
    val arr = obtainStyledAttributes(attrs, attrsIds, 0, 0)
    try {
        // A present attribute gives its own color. Otherwise default is treated as a color
        // resource id and resolved against this theme.
        return if (arr.hasValue(attrsIndex)) arr.getColor(attrsIndex, 0) else ResourcesCompat.getColor(resources, default, this)
    } finally {
        arr.recycle()
    }
}
