/*
 * Commands that can be issued to a SAT device, declared as plain constants with no attached data.
 */
package br.com.syrotix.tipo

enum class SatComandosTipo {
    STATUS_OPERACIONAL,
    ATUALIZAR_SOFTWARE,
    STATUS_EXTENDIDO,
    EXTRAIR_LOG,
    CONSULTAR_SESSAO,
    BLOQUEAR_SAT,
    TESTE_FIM,
    DESBLOQUEAR_SAT
}
