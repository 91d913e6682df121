/*
 * Carries one SQL text to the record query and holds the resulting array. The SQL is stored
 * exactly as given and the result is null until setResult is called.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetRegistros extends ControleReplicacao {

    private String mSQL;
    private TJSONArray mResult;

    public ControleReplicacaoGetRegistros() {
        this.setMensagem(R.string.buscando_registros);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS);
    }

    public String getSQL() {
        return mSQL;
    }

    public void setSQL(String sql) {
        this.mSQL = sql;
    }

    public TJSONArray getResult() {
        return mResult;
    }

    public void setResult(TJSONArray arrSQL) {
        mResult = arrSQL;
    }

}
