/*
 * Entry and exit mapped to the codes E and S. createFromValue returns the constant whose code
 * matches exactly and throws IllegalStateException for any other string.
 */
package br.com.syrotix.tipo

enum class EntradaSaida(val value: String) {
    ENTRADA("E"),
    SAIDA("S");

    companion object {
        fun createFromValue(value: String)
                = values()
            .firstOrNull { it.value == value }
            ?: throw IllegalStateException("EntradaSaida com valor inválido (${value}).")
    }
}
