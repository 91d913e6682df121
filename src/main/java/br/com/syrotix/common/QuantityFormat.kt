package br.com.syrotix.common

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Formata e lê quantidades: até 3 casas decimais, sem zeros à direita ("1.234,5").
 */
class QuantityFormat(symbols: DecimalFormatSymbols) {

    private val decimalFormat = DecimalFormat("#,##0.###", symbols)

    fun format(d: Double): String = decimalFormat.format(d)

    fun format(l: Long): String = decimalFormat.format(l)

    /** @throws java.text.ParseException quando o texto não começa por um número */
    fun parse(source: String): Number? = decimalFormat.parse(source)
}
