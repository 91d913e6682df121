/*
 * Module subgroups. As in ModuloGrupo, toString returns value, the Portuguese label, rather than
 * the constant name.
 */
package br.com.syrotix.tipo

enum class ModuloSubgrupo(val value: String) {
    CADASTRO("Cadastro"),
    FISCAL("Fiscal"),
    FINANCEIRO("Financeiro"),
    ESTOQUE("Estoque"),
    VENDAS("Vendas"),
    RESTAURANTE("Restaurante"),
    MEDICAMENTO("Medicamento"),
    OUTRO("Outro"),
    BASICO("Básico"),
    RH("RH"),
    ADICIONAIS("Adicionais");

    override fun toString(): String {
        return value
    }
}
