/*
 * Module types whose toString returns the Portuguese label in value rather than the constant name.
 */
package br.com.syrotix.tipo

enum class TipoModulo(val value: String) {
    SISTEMA("Sistema"),
    ACESSOTELA("Acesso Tela"),
    FUNCAO("Função"),
    TABLET("Tablet"),
    KIOSK("Kiosk");

    override fun toString(): String {
        return value
    }
}
