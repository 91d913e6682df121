/*
 * Yes/no choice declared NAO first, so the ordinals are NAO 0 and SIM 1. toString shows the
 * Portuguese text.
 */
package br.com.syrotix.tipo

enum class SimNaoInt(val descricao: String) {
    NAO("Não"),
    SIM("Sim");

    override fun toString(): String {
        return descricao
    }
}
