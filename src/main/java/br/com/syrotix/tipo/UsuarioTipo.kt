/*
 * A user's kind: either an ordinary USUARIO or an ADMINISTRADOR.
 */
package br.com.syrotix.tipo

enum class UsuarioTipo {
    USUARIO,
    ADMINISTRADOR
}
