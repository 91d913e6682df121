/*
 * Yes-or-no answer a user gives to a confirmation request.
 */
package br.com.syrotix.architecture

enum class UserConfirmation {
    YES,
    NO
}
