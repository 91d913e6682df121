/*
 * Builds a new PagamentoList from a collection of payments, in iteration order.
 */
package br.com.syrotix.interactor

internal fun Collection<PagamentoEntity>.toPagamentoList(): PagamentoList {
    val list = PagamentoList()
    list.addAll(this@toPagamentoList)
    return list
}
