/*
 * Reads price tables from the tabela_preco table into TabelaPreco objects, which ORMPopular fills
 * from the current cursor row. One method lists the tables whose status is the ATIVO ordinal; the
 * other fetches one table by _id. Both catch any Exception, log it under the TabelaPrecoDB tag and
 * return what they had so far. The list can therefore come back empty or partly filled, and the
 * single table can come back null. Callers cannot tell a failure from an empty result.
 */
package melbeTec.bd.produto;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.produto.TabelaPreco;

import java.util.ArrayList;
import java.util.List;

public class TabelaPrecoDB {
    /**
     * The status is bound as the text of the ATIVO ordinal. Example: an ordinal of 0 is bound as
     * "0".
     */
    public List<TabelaPreco> getTabelaPrecos(Context context) {
        List<TabelaPreco> tabelaPrecos = new ArrayList<TabelaPreco>();

        try {
            BaseDados baseDados = BaseDados.getInstance();

            Cursor cursor = baseDados.select(
                    "tabela_preco",
                    null,
                    "status" + " = ?",
                    new String[]{
                            String.valueOf(TabelaPreco.TabelaPrecoStatus.ATIVO.ordinal())
                    },
                    null,
                    null,
                    null
            );

            try {
                if (cursor.moveToFirst()) {
                    do {
                        TabelaPreco tabelaPreco = new TabelaPreco();
                        baseDados.ORMPopular(cursor, tabelaPreco);
                        tabelaPrecos.add(tabelaPreco);
                    } while (cursor.moveToNext());
                }
            } finally {
                // If select returns null, the moveToFirst call above throws NullPointerException
                // before this finally runs. The outer catch logs it and the empty list is
                // returned.
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("TabelaPrecoDB", "[getTabelaPrecos]: " + e.getMessage(), e);
        }
        return tabelaPrecos;
    }

    /**
     * A null fkTabelaPreco is bound as the text "null" by String.valueOf. When nothing matches,
     * the method returns null.
     */
    public TabelaPreco getTabelaPreco(Context context, Integer fkTabelaPreco) {
        TabelaPreco tabelaPreco = null;

        try {
            BaseDados baseDados = BaseDados.getInstance();

            Cursor cursor = baseDados.select(
                    "tabela_preco" + " tp ",
                    null,
                    "_id" + " = ?",
                    new String[]{
                            String.valueOf(fkTabelaPreco)
                    },
                    null,
                    null,
                    null
            );

            try {
                // Each row replaces tabelaPreco, so if several rows matched, the last one would be
                // returned.
                if (cursor.moveToFirst()) {
                    do {
                        tabelaPreco = new TabelaPreco();
                        baseDados.ORMPopular(cursor, tabelaPreco);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("TabelaPrecoDB", "[getTabelaPreco]: " + e.getMessage(), e);
        }
        return tabelaPreco;
    }
}
