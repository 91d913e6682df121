/*
 * Discount configuration choices, each carrying its Portuguese display text in value.
 */
package br.com.syrotix.tipo

enum class ConfiguracaoDescontoTipo(val value: String){
    SIM_VENDEDOR("Sim, Pelo Vendedor Logado no Sistema"),
    SIM_PRODUTO("Sim, Pelo Produto"),
    SIM_MENOR("Sim, Pelo Menor"),
    NAO("Não")
}
