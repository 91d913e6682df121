/*
 * Channels for sending a message: email or WhatsApp.
 */
package br.com.syrotix.tipo

enum class TipoEnvioMensagem {
    EMAIL,
    WHATSAPP
}
