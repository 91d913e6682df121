/*
 * Two ways to apply a box code's conversion factor: multiplication or division.
 */
package br.com.syrotix.tipo

enum class ProdutoCodigoCaixaFatorConversao {
    MULTIPLICACAO,
    DIVISAO
}
