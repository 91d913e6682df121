/*
 * Terminal record, read from listaterminais and sent back to salvaterminais as JSON.
 */
package melbeTec.controleterminal

class Terminais {
    var id = 0
    var tipo = 0
    var status = 0
    var fk_cadastro = 0
    var fk_sistema = 0
    var data_hora = ""
    var data_hora_ativo = ""
    var nro_serie = ""
    var maquina_nome = ""
}
