/*
 * Declares callbacks that receive a list of grade items or a cancellation.
 */
package br.com.syrotix.produtograde;

import java.util.ArrayList;

public interface IProdutoGradeResult {
    void addVenda(ArrayList<ProdutoGradeItemParcelable> items);
    void onCancel();
}
