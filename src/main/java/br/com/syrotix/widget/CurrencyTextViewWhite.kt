/*
 * Builds a white-text currency view with the same size and bold handling as CurrencyTextView,
 * reading the same CurrencyText attributes. No default-colour flag is read here.
 */
package br.com.syrotix.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import br.com.syrotix.extensions.getBooleanAttribute
import br.com.syrotix.genericmodel.R

class CurrencyTextViewWhite @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    val currencyTextSize: CurrencyTextSize
    val isHighlighted: Boolean
    val isBold: Boolean

    init {
        val myContext: Context = context
        val theme = myContext.theme

        val styleable = R.styleable.CurrencyText
        val currencyTextSizeAttr = R.styleable.CurrencyText_currencyTextSize
        val typedArray = theme.obtainStyledAttributes(attrs, styleable, 0, 0)
        currencyTextSize = try {
            // Uses the same ordinal lookup as CurrencyTextView, so an absent attribute yields
            // MEDIUM.
            CurrencyTextSize.values()[typedArray.getInteger(
                currencyTextSizeAttr,
                CurrencyTextSize.MEDIUM.ordinal
            )]
        } finally {
            typedArray.recycle()
        }

        isHighlighted = theme.getBooleanAttribute(
            attrs,
            styleable,
            R.styleable.CurrencyText_highlighted
        )

        // Bold defaults to true unless the attribute says otherwise.
        isBold = theme.getBooleanAttribute(attrs, styleable, R.styleable.CurrencyText_bold, true)
        val isBoldValue: Int = if(isBold) { Typeface.BOLD } else { Typeface.NORMAL }

        setTypeface(typeface, isBoldValue)

        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(currencyTextSize.dimenRes)
        )

        // The colour is always white, whatever isHighlighted holds.
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}
