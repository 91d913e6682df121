/*
 * Declares one callback that takes a barcode string and returns a boolean.
 */
package br.com.syrotix.produtograde;

public interface IProdutoGradeListener {
    boolean showDialogProdutoGrade(String codigoBarras);
}
