/*
 * Chooses between SAT and NFCE, stored as the one-letter codes S and N.
 */
package br.com.syrotix.tipo

enum class SatNfce(val value: String) {
    SAT("S"),
    NFCE("N")
}
