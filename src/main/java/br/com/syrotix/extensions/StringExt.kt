/*
 * Parses currency- and quantity-formatted text into numbers, and adds small string helpers for
 * filtering, inserting, joining, trimming whitespace before XML tags, hex encoding and SHA-1
 * hashing.
 */
package br.com.syrotix.extensions

import br.com.syrotix.common.CurrencyFormat
import br.com.syrotix.common.QuantityFormat
import java.security.MessageDigest
import java.text.DecimalFormatSymbols
import java.text.ParseException

internal fun String.toFormattedCurrencyFloat(): Float {
    val dfs = DecimalFormatSymbols()
    val numberFormat = CurrencyFormat(dfs)
    // Each parse helper builds a fresh format from the default locale's DecimalFormatSymbols. It
    // returns zero both when parse yields null and when it throws ParseException, so unparsable
    // input reads as 0.
    return try {
        val number = numberFormat.parse(this) ?: return 0.0F
        number.toFloat()
    } catch (e: ParseException) {
        0.0F
    }
}

internal fun String.toFormattedCurrencyDouble(): Double {
    val dfs = DecimalFormatSymbols()
    val numberFormat = CurrencyFormat(dfs)
    return try {
        val number = numberFormat.parse(this) ?: return 0.0
        number.toDouble()
    } catch (e: ParseException) {
        0.0
    }
}

internal fun String.toFormattedQuantityFloat(): Float {
    val dfs = DecimalFormatSymbols()
    val numberFormat = QuantityFormat(dfs)
    return try {
        val number = numberFormat.parse(this) ?: return 0.0F
        number.toFloat()
    } catch (e: ParseException) {
        0.0F
    }
}

fun String.toFormattedQuantityDouble(): Double {
    val dfs = DecimalFormatSymbols()
    val numberFormat = QuantityFormat(dfs)
    return try {
        val number = numberFormat.parse(this) ?: return 0.0
        number.toDouble()
    } catch (e: ParseException) {
        0.0
    }
}

fun String.digitsOnly(): String {
    return this.filter { it.isDigit() }
}

fun String.lettersAndDigitsOnly(): String {
    return this.filter { it.isLetterOrDigit() }
}

fun String.insertChar(ch: Char, position: Int): String {
    // Positions at or past the length leave the string unchanged. For example,
    // "abc".insertChar('-', 1) gives "a-bc", but position 3 returns "abc".
    return if (position < this.length) {
        val sb = StringBuilder(this)
        sb.insert(position, ch)
        sb.toString()
    } else {
        this
    }
}

fun Collection<String>.concat(): String = joinToString(separator = "")

fun String.trimWhiteSpaceBetweenXmlTags(): String {
    // Removes any whitespace run, newlines included, directly before a '<', so "a\n  <b>" becomes
    // "a<b>". Whitespace after '>' stays.
    return this.replace(Regex("\\s+<"), "<")
}

fun String.toHex(): String {
    val charArr = this.toCharArray()
    val sb = StringBuilder()
    for (i in charArr) {
        val charCode = i.code
        // Each char becomes its unpadded hex code, e.g. 'A' gives "41" and a tab gives "9".
        val hex = Integer.toHexString(charCode)
        sb.append(hex)
    }
    return sb.toString()
}

fun String.hashSHA1asStringHex(): String {
    val digest = MessageDigest.getInstance("SHA-1").apply {
        reset()
        // Kotlin's toByteArray encodes the string as UTF-8 before hashing.
        update(this@hashSHA1asStringHex.toByteArray())
    }
    return digest.digest().toHexString()
}

internal val String?.withTrailingSpaceIfNotNull: String
    get() = when (this == null) {
        true -> ""
        else -> "$this "
    }
