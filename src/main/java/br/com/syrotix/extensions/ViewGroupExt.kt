/*
 * Exposes a ViewGroup's children as a lazy sequence and a list, and collects all descendants to
 * enable or disable a whole subtree.
 */
package br.com.syrotix.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.asSequence() = object : Sequence<View> {
    override fun iterator(): Iterator<View> = object : Iterator<View> {
        private var nextValue: View? = null
        private var done = false
        private var position = 0

        override fun hasNext(): Boolean {
            // getChildAt returns null past the last index, which sets done. Because of that,
            // repeated hasNext calls never skip or refetch a child.
            if (nextValue == null && !done) {
                val tmp = getChildAt(position)
                nextValue = tmp
                ++position
                if (tmp == null) {
                    done = true
                }
            }
            return nextValue != null
        }

        override fun next(): View {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            nextValue = null
            return answer!!
        }
    }
}

val ViewGroup.views: List<View>
    get() = asSequence().toList()

val ViewGroup.viewsRecursive: List<View>
    get() = views.flatMap {
        when (it) {
            is ViewGroup -> it.viewsRecursive union listOf(it)
            else -> listOf(it)
        }
    }

fun ViewGroup.enableChildren(enabled: Boolean) {
    viewsRecursive.forEach { it.isEnabled = enabled }
}
