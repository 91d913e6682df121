/*
 * Five kinds of cash register item, declared as plain constants without values.
 */
package br.com.syrotix.tipo

enum class TipoCaixaItem {
    MOVIMENTO,
    VENDA,
    FECHAMENTO,
    PAGTO_CONTAS,
    TROCA_DEVOLUCAO
}
