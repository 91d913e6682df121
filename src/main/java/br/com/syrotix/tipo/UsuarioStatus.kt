/*
 * A user's status, which can only be ATIVO or INATIVO.
 */
package br.com.syrotix.tipo

enum class UsuarioStatus {
    ATIVO,
    INATIVO
}
