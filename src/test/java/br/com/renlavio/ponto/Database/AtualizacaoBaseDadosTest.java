/*
 * Checks that the database creator's update scripts from version 2 to 3 add the new employee-table
 * columns while keeping existing rows.
 */
package br.com.renlavio.ponto.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import futura.android.basedados.br.createdb.BaseDadosCriador;

/** A device updated from the database's version 2: the employee table gets the columns of version 3. */
@RunWith(RobolectricTestRunner.class)
public class AtualizacaoBaseDadosTest {

    @Test
    public void baseDaVersao2RecebeOsCamposDaVersao3() {
        DataBaseFuturaPonto constantes = new DataBaseFuturaPonto();
        // The creator gets the app's own create, drop and update scripts; only its onUpgrade is
        // exercised here.
        BaseDadosCriador criador = BaseDadosCriador.getInstance(RuntimeEnvironment.getApplication(), "atualizacao", 3,
                constantes.getCriacaoTabelas(), constantes.getDeleteTabelas(), constantes.getScriptsUpdate());
        // create(null) opens an in-memory database, seeded with a table holding only _id and one
        // row with _id 7.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table cadastro_funcionario_ponto (_id integer primary key)");
        db.execSQL("insert into cadastro_funcionario_ponto (_id) values (7)");

        criador.onUpgrade(db, 2, 3);

        // The query fails if any new column is missing; row 7 must survive, and its log must read
        // 0.
        try (Cursor c = db.rawQuery("select _id, log, data_cadastro, fk_repn_horario from cadastro_funcionario_ponto", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
    }
}
