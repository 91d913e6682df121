/*
 * Holds the terminal list that Gson reads from the listaterminais response.
 */
package melbeTec.controleterminal

class DadosListaTerminais {
    var terminais : List<Terminais> = listOf()
}
