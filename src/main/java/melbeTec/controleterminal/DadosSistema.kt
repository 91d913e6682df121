/*
 * Wraps the system limit entries returned by the validarsistema call.
 */
package melbeTec.controleterminal

class DadosSistema {
    var sistema_limite : List<SistemaLimite> = listOf()
}
