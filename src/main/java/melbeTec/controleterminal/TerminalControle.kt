/*
 * Request body for registraterminal, serialized by Gson under these property names.
 */
package melbeTec.controleterminal

data class TerminalControle(
    val cliente_id: Int,
    val sistema_id: Int,
    val nro_serie: String,
    val maquina_nome: String
)
