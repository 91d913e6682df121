/*
 * Pairs an SQL text with the TJSONArray it yields for a GET_REGISTROS replication operation.
 * setSQL and setResult are plain assignments, and the result stays null until it is set.
 */
package br.com.renlavio.ponto.replicador;

import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.TJSONArray;

public class ControleReplicacaoGetRegistros extends ControleReplicacao {
    private String mSQL;
    private TJSONArray mResult;

    public ControleReplicacaoGetRegistros() {
        super();

        // The message and type are fixed here, so callers supply only the SQL.
        setMensagem("Buscando registros!");
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS);
    }

    public String getSQL() {
        return mSQL;
    }

    public void setSQL(String SQL) {
        mSQL = SQL;
    }

    public TJSONArray getResult() {
        return mResult;
    }

    public void setResult(TJSONArray result) {
        mResult = result;
    }
}
