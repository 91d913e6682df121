/*
 * Loads a ProdutoKit and its items, given a product id. A lookup over produto_kit joined to
 * produto finds the kit's _id for that product, subject to the extra condition P.TIPO <> 1. Unlike
 * ProdutoDB, no kit found or a failed kit LoadDB returns false instead of throwing. Items are
 * added while the kit is in LOADING state, which is restored to BROWSING in a finally block.
 */
package melbeTec.bd.produto;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.produto.ProdutoKit;
import melbeTec.model.produto.ProdutoKitItem;

public class ProdutoKitDB {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    protected static ProdutoKitDB instance;

    protected ProdutoKitDB() {

    }

    public static ProdutoKitDB getInstance() {
        if (ProdutoKitDB.instance == null) {
            ProdutoKitDB.instance = new ProdutoKitDB();
        }

        return ProdutoKitDB.instance;
    }


    /**
     * The id is matched against K.FK_PRODUTO, so it is a product id, not a kit id. The item list
     * is cleared first, so a false return leaves the kit with no items.
     */
    public Boolean LoadProdutoKit(Integer id, ProdutoKit produtoKit) throws Exception {
        produtoKit.ClearProdutoKitItens();

        String idProdutoKitLookup = BaseDados.getInstance().getLoockup(
                id.toString(),
                "PRODUTO_KIT K LEFT JOIN PRODUTO P ON P._ID = K.FK_PRODUTO",
                "K.FK_PRODUTO",
                "K._ID",
                "P.TIPO <> 1");

        if (idProdutoKitLookup == null || idProdutoKitLookup.trim().isEmpty()) {
            return false;
        }

        // The lookup result is trimmed before parsing. Text that is not numeric throws
        // NumberFormatException and does not return false.
        Integer idProdutoKit = Integer.parseInt(idProdutoKitLookup.trim());

        if (!produtoKit.LoadDB(idProdutoKit)) {
            return false;
        }

        BaseDados baseDados;

        //Carrega os itens do kit
        baseDados = BaseDados.getInstance();

        try {
            produtoKit.setState(BaseCadastro.BaseCadastroState.LOADING);

            Cursor cursorKitItem = baseDados.select(
                    "select "
                            + "_id"
                            + " from "
                            + "produto_kit_item"
                            + " where "
                            + "fk_produto_kit"
                            + " = ? "
                    ,
                    new String[]{String.valueOf(idProdutoKit)}
            );
            if (cursorKitItem != null) {
                // The inner finally closes the cursor even when an item's LoadDB throws. The outer
                // finally then resets the kit's state.
                try {
                    if (cursorKitItem.moveToFirst()) {
                        do {
                            ProdutoKitItem item = new ProdutoKitItem();
                            item.LoadDB(cursorKitItem.getInt(0));
                            produtoKit.AddProdutoKitItens(item);
                        } while (cursorKitItem.moveToNext());
                    }
                } finally {
                    cursorKitItem.close();
                }
            }
        } finally {
            produtoKit.setState(BaseCadastro.BaseCadastroState.BROWSING);
        }

        return true;
    }



}
