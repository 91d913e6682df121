/*
 * Three fiscal document types, NFCE, SAT and MFE, carrying no extra data.
 */
package br.com.syrotix.tipo

enum class TipoDocFiscal {
    NFCE,
    SAT,
    MFE
}
