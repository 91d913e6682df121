/*
 * Ties each currency text size to a dimension resource. CurrencyTextView picks entries by ordinal,
 * so their order matters.
 */
package br.com.syrotix.widget

import androidx.annotation.DimenRes
import br.com.syrotix.genericmodel.R

enum class CurrencyTextSize(@DimenRes val dimenRes: Int) {
    SMALL(R.dimen.text_size_3),
    MEDIUM(R.dimen.text_size_4),
    LARGE(R.dimen.text_size_5)
}
