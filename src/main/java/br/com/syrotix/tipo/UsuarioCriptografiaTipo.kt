/*
 * Marks a user's encryption scheme as either OLD or NEW, the only two options.
 */
package br.com.syrotix.tipo

enum class UsuarioCriptografiaTipo {
    OLD,
    NEW
}
