/*
 * Exports and removes time clock punches stored in repn_batida through a lazily created shared
 * instance. The export writes the given Repn as a header line, then one ';'-separated line per
 * matching punch. Punches can be limited by date range and employee. Deletion removes the row and
 * then its entry in the change table. An overload temporarily switches the connection's
 * replication flag around that delete and restores it afterwards.
 */
package br.com.renlavio.ponto.CadastrosDB;

import android.database.Cursor;

import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Cadastro.RepnBatida;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Formatadores;

import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

import java.util.Date;

public class RepnBatidaDB
{
    protected static RepnBatidaDB instance;

    protected RepnBatidaDB(){}

    /**
     * Creates the single instance on the first call and returns the same object on every later
     * call.
     */
    public static RepnBatidaDB getInstance()
    {
        if(instance == null)
            instance = new RepnBatidaDB();
        return instance;
    }

    public String exportBatida(Repn pRepn) throws Exception
    {
        // With no dates and employee 0, every row with a negative _id is exported.
        return exportBatida(pRepn ,null, null);
    }

    public String exportBatida(Repn pRepn, Date pDataInicial, Date pDataFinal) throws Exception
    {
        return exportBatida(pRepn, pDataInicial, pDataFinal, 0);
    }

    public String exportBatida(Repn pRepn, Date pDataInicial, Date pDataFinal, int pCadastroId) throws Exception
    {
        RepnBatida mRepnBatida = new RepnBatida();
        Cursor c;
        BaseDados lsqlConn = BaseDados.getInstance();
        // When both dates are null, rows are filtered by employee only. Only rows with a negative
        // _id qualify in either query. The employee id is bound twice: with 0 the test "0" = "0"
        // holds, so rows of all employees are kept. With 15, only rows whose fk_funcionario is 15
        // remain.
        if(pDataInicial == null && pDataFinal == null)
            c = lsqlConn.select("select _id from repn_batida where _id < 0 and ((? = \"0\") or (fk_funcionario = ?)) ;",
                                new String[]{String.valueOf(pCadastroId),String.valueOf(pCadastroId)});
        else
            c = lsqlConn.select("select _id from repn_batida where _id < 0 and (data between ? and ? ) and ((? = \"0\") or (fk_funcionario = ?)); ",
                                new String[]{Formatadores.getInstance().formataDataSqlite(pDataInicial), Formatadores.getInstance().formataDataSqlite(pDataFinal),String.valueOf(pCadastroId),String.valueOf(pCadastroId)});

        String lRet = "";
        try
        {
            // The reused RepnBatida stays in LOADING state while rows are loaded. The finally
            // block returns it to BROWSING even if a load fails.
            mRepnBatida.setState(BaseCadastro.BaseCadastroState.LOADING);
            if( (c != null) && (c.moveToFirst()) )
            {
                // The header line is written only when at least one punch matches, so no match
                // yields an empty string.
                lRet += lsqlConn.ORMClassToString(pRepn, ";")+"\n";
                do
                {
                    mRepnBatida.LoadDB(c.getInt(0));
                    // The self reference is cleared after each load, before the object is
                    // serialized into its line.
                    mRepnBatida.setSelf(null);
                    lRet += lsqlConn.ORMClassToString(mRepnBatida, ";")+"\n";
                }
                while(c.moveToNext());
            }
        }
        finally
        {
            mRepnBatida.setState(BaseCadastro.BaseCadastroState.BROWSING);
            if (c != null)
                c.close();
        }

        return lRet;
    }

    public void getBatida(Integer pBatidaId, Pedido pRepnBatida) throws Exception
    {
        // Items are cleared first, so a header that fails to load leaves the target empty and
        // returns before any query runs.
        pRepnBatida.LimpaItens();
        Cursor c;
        if(!pRepnBatida.LoadDB(pBatidaId))
            return;

        c = BaseDados.getInstance().select("select _id from repn_batida where _id = ?;", new String[]{String.valueOf(pBatidaId)});

        try
        {
            pRepnBatida.setState(BaseCadastro.BaseCadastroState.LOADING);

            if ((c != null) && (c.moveToFirst()))
            {
                do
                {
                    // Each id from the cursor is loaded as a new item and appended to the target.
                    PedidoItem mBatida = new PedidoItem();
                    mBatida.LoadDB(c.getInt(0));
                    pRepnBatida.AddItem(mBatida);
                }
                while (c.moveToNext());
            }
        }
        finally
        {
            pRepnBatida.setState(BaseCadastro.BaseCadastroState.BROWSING);
            if (c != null)
                c.close();
        }
    }

    public void Delete(Integer pBatidaId) throws Exception
    {
        Integer lID;
        BaseDados lSqlConn = BaseDados.getInstance();

        // Deletes the punch first. An error code aborts before the change entry for the same table
        // and key is removed.
        lID = lSqlConn.delete("repn_batida", "_id = ?", new String[] { String.valueOf(pBatidaId) });
        if (lID == lSqlConn.getCodigoErro())
            throw new Exception("Erro ao Deletar Pedido: " + "\n" + lSqlConn.getUltimoErro().Menssage);
        lID = lSqlConn.delete("change", "table_name = ? and pk_value = ?",
                new String[] { "repn_batida", String.valueOf(pBatidaId) });
    }

    public void Delete(Integer pPedidoId, Boolean pExportar) throws Exception
    {
        BaseDados lSqlConn = BaseDados.getInstance();
        // The previous replication flag is saved and restored in finally, so a failing delete does
        // not leave pExportar in effect.
        Boolean lReplicacao = lSqlConn.getReplicacao();
        try
        {
            lSqlConn.setReplicacao(pExportar);
            Delete(pPedidoId);
        }
        finally
        {
            lSqlConn.setReplicacao(lReplicacao);
        }
    }
}
