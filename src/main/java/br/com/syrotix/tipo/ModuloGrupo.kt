/*
 * Module groups whose toString yields the Portuguese name in value, so string conversion shows
 * that label instead of the constant name.
 */
package br.com.syrotix.tipo

enum class ModuloGrupo(val value: String) {
    CADASTRO("Cadastro"),
    CONSULTA("Consulta"),
    IMPRESSO("Impresso"),
    ETIQUETA("Etiqueta"),
    RELATORIO("Relatório"),
    CONFIGURACAO("Configuração"),
    MOVIMENTACAO("Movimentação"),
    OUTRO("Outro"),
    CATEGORIA("Categoria");

    override fun toString(): String {
        return value
    }
}
