/*
 * Formatting, rounding and sign helpers for Double.
 */
package br.com.syrotix.extensions

import br.com.syrotix.common.CurrencyFormat
import br.com.syrotix.common.QuantityFormat
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.text.ParseException

/**
 * A ParseException from the formatter falls back to formatting zero.
 */
fun Double.toFormattedCurrencyString(): String {

    val currencyFormat = CurrencyFormat(DecimalFormatSymbols())
    return try {
        currencyFormat.format(d = this)
    } catch (e: ParseException) {
        currencyFormat.format(l = 0)
    }

}

/**
 * Same fallback to zero as the currency version, but uses QuantityFormat.
 */
fun Double.toFormattedQuantityString(): String {

    val quantityFormat = QuantityFormat(DecimalFormatSymbols())
    return try {
        quantityFormat.format(d = this)
    } catch (e: ParseException) {
        quantityFormat.format(l = 0)
    }

}

fun Double?.orZero(): Double = this ?: 0.0

/**
 * BigDecimal.valueOf uses the decimal text of the double, so 1.005 rounds HALF_UP to 1.01; NaN or
 * Infinity throw NumberFormatException.
 */
fun Double.round(decimals: Int = 2): Double =
    BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

fun Double.defaultRound(): Double = round(2)

/**
 * 0.0 gives -0.0.
 */
val Double.opposite: Double
    get() = times(-1.0)
