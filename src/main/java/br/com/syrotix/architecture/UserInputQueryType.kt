/*
 * Kind of value a text-input dialog accepts: text or integer.
 */
package br.com.syrotix.architecture

enum class UserInputQueryType {
    STRING,
    INTEGER
}
