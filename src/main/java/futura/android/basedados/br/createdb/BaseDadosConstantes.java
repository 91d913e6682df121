/*
 * Supplies a database's name, version, table creation, deletion and update scripts, table lists,
 * master-detail pairs and log-table checks, which the creation helper and callers read as
 * configuration.
 */
package futura.android.basedados.br.createdb;

import java.util.ArrayList;
import java.util.HashMap;

public interface BaseDadosConstantes {
    void setBdSufix(String sufix);

    String getDbSufix();

    String getBdNome();

    int getBdVersao();

    String[] getCriacaoTabelas();

    String[] getDeleteTabelas();

    String[] TabelasAImportar();

    String[] TabelasAReceber();

    int getErroComando();

    //pares na esquerda mestra
    HashMap<String, ArrayList<String>> getMestreDetalhe();

    HashMap<Integer, ArrayList<String>> getScriptsUpdate();

    boolean isTabelasLog(String nomeTabela);
}
