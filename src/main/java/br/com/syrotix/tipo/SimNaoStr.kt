/*
 * Yes/no choice stored as N or S in value and displayed by toString as Não or Sim.
 */
package br.com.syrotix.tipo

enum class SimNaoStr(val value: String, val descricao: String) {
    NAO("N", "Não"),
    SIM("S", "Sim");

    override fun toString(): String {
        return descricao
    }
}
