/*
 * Names two payment screen states, PRINCIPAL and ADICIONANDO_OUTRO, with no data attached.
 */
package br.com.syrotix.viewmodel

enum class PagamentoScreenState {
    PRINCIPAL,
    ADICIONANDO_OUTRO
}
