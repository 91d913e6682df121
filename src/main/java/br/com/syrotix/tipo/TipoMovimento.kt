/*
 * Movement direction; PagamentoViewModel creates each new payment as ENTRADA.
 */
package br.com.syrotix.tipo

enum class TipoMovimento {
    ENTRADA,
    SAIDA
}
