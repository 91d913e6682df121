/*
 * Internal enum naming two kinds of server query, PARAMETROS and CONVENIO.
 */
package br.com.syrotix.interactor

internal enum class SqlConsultaServidor {
    PARAMETROS, CONVENIO
}
