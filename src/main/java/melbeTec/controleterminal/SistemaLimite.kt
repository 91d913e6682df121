/*
 * Gson-filled limit entry; property names are the JSON keys read.
 */
package melbeTec.controleterminal

class SistemaLimite {
    var tipo = 0
    var qtd_terminal = 0
    var status = 0
    var fk_sistema = 0
    var fk_cadastro = 0
    var qtd_ocupado = 0
}
