package br.com.syrotix.common

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Formata e lê valores monetários com 2 casas decimais e separador de milhar ("1.234,56").
 */
class CurrencyFormat(symbols: DecimalFormatSymbols) {

    private val decimalFormat = DecimalFormat("#,##0.00", symbols)

    fun format(d: Double): String = decimalFormat.format(d)

    fun format(l: Long): String = decimalFormat.format(l)

    /** @throws java.text.ParseException quando o texto não começa por um número */
    fun parse(source: String): Number? = decimalFormat.parse(source)
}
