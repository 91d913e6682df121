/*
 * API environments whose toString returns the Portuguese description, so any string conversion
 * shows that label.
 */
package br.com.syrotix.tipo

enum class ApiAmbiente(val descricao: String) {
    PRODUCAO("Produção"),
    HOMOLOGACAO("Homologação"),
    BRANCHES_HOMOLOGACAO("Branches - Homologação");

    override fun toString(): String {
        return descricao
    }

}
