/*
 * Keypad keys. Digit keys carry their number, while COMMA, BACKSPACE and ENTER leave it null.
 */
package br.com.syrotix.tipo

enum class KeyType(val number: Int? = null) {
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    COMMA,
    BACKSPACE,
    ENTER
}
