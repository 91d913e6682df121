/*
 * Login control modes, each with its Portuguese label stored in value.
 */
package br.com.syrotix.tipo

enum class ControleLoginTipo(val value: String){
    PADRAO("Padrão"),
    OPERACAO("A cada operação"),
    OPERACAONAOAUTENTICACAO("A cada operação (sem autenticação)")
}
