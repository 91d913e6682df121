/*
 * Company regime options mapped to the one-letter codes S and L.
 */
package br.com.syrotix.tipo

enum class EmpresaSimplesLucro(val value: String) {
    SIMPLES("S"),
    LUCRO("L")
}
