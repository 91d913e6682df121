/*
 * Kinds of product code, including the combined barcode/reference orders. toString returns the
 * Portuguese label held in value.
 */
package br.com.syrotix.tipo

enum class ProdutoCodigoTipo(val value: String) {
    CODIGO_BARRA("Código de Barras"),
    REFERENCIA("Referência"),
    ID("ID"),
    CODIGO_BARRA_REFERENCIA("Código de Barras/Referência"),
    REFERENCIA_CODIGO_BARRA("Referência/Código de Barras");

    override fun toString(): String {
        return value
    }
}
