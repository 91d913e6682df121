/*
 * Carries a list of SQL statements to the SQL record query and holds one result array for the
 * whole list. The constructor sets the searching message and the operation type.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

public class ControleReplicacaoGetRegistrosSQL extends ControleReplicacao {

    /**
     * Stored by reference with no copy, so adding to the caller's list after setSQLs also changes
     * what this object holds.
     */
    private ArrayList<String> mSQLs;
    private TJSONArray mResult;

    public ControleReplicacaoGetRegistrosSQL() {
        this.setMensagem(R.string.buscando_registros);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS_SQL);
    }

    public ArrayList<String> getSQLs() {
        return mSQLs;
    }

    public void setSQLs(ArrayList<String> sql) {
        this.mSQLs = sql;
    }

    public TJSONArray getResult() {
        return mResult;
    }

    public void setResult(TJSONArray arrSQL) {
        mResult = arrSQL;
    }

}
