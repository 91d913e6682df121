/*
 * Replication modes, ranging from fully active through receive-only and send-only to fully
 * inactive.
 */
package br.com.syrotix.tipo

enum class TipoReplicacaoAtivo{
    ATIVO_COMPLETO,
    SOMENTE_RECEBER,
    SOMENTE_ENVIAR,
    INATIVO_COMPLETO
}
