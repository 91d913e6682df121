/*
 * Input kinds, each with a maxAllowedDigits limit ranging from 3 for TERMINAL to 100 for BIG_TEXT.
 */
package br.com.syrotix.widget

enum class NumericInputType(val maxAllowedDigits: Int) {
    CURRENCY(9),
    QUANTITY(9),
    INTEGER(9),
    TEXT(20),
    CPF(11),
    CNPJ(14),
    EDITABLE_CURRENCY(9),
    EDITABLE_QUANTITY(9),
    TERMINAL(3),
    EDITABLE_PERCENTAGE(9),
    CPF_CNPJ(14),
    BIG_TEXT(100)
}
