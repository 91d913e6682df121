/*
 * Persists and reads employees' facial recognition records in the cadastro_func_recon_facial table
 * through the shared BaseDados connection. Writes run inside a transaction. On success the
 * transaction is committed; on failure it is rolled back before the exception is rethrown. Each
 * record is marked with log = 1 before it is saved. Reading builds the list by loading each record
 * separately from its _id.
 */
package br.com.renlavio.ponto.CadastrosDB;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.renlavio.ponto.Cadastro.CadastroFuncionarioReconFacial;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;
import java.util.List;

public class CadastroFuncionarioReconFacialDB
{
    /**
     * Marks the record with log = 1 before saving. Any failure in Save rolls the transaction back
     * and is rethrown, so true is the only value this method can return.
     */
    public Boolean save(CadastroFuncionarioReconFacial pCadReconFacial) throws Exception
    {
        BaseDados lsqlConn = BaseDados.getInstance();
        try
        {
            pCadReconFacial.setLog(1);
            lsqlConn.StartTransaction();
            pCadReconFacial.Save();

            lsqlConn.CommitTransaction();
            return true;
        }
        catch (Exception ex)
        {
            lsqlConn.RollbackTransaction();
            throw ex;
        }
    }

    /**
     * Troca o rosto cadastrado do funcionário: remove os registros anteriores dele e grava os novos (log = 1),
     * tudo numa transação. Antes de remover marca log = 1, para que o gatilho de exclusão registre a remoção
     * e ela seja enviada junto com as demais alterações.
     */
    public void substituir(Integer pFuncionarioId, List<CadastroFuncionarioReconFacial> pCadReconFacial) throws Exception
    {
        BaseDados lsqlConn = BaseDados.getInstance();
        // One argument array serves both the update and the delete, since both filter on
        // fk_cadastro only.
        String[] lArgs = new String[] { String.valueOf(pFuncionarioId) };
        try
        {
            lsqlConn.StartTransaction();

            ContentValues lValores = new ContentValues();
            lValores.put("log", 1);
            // Rows that already have log = 1 are skipped by the update. Both statements report
            // failure by returning the connection's error code. That code is turned into an
            // exception, so the catch block rolls back the whole replacement.
            if (lsqlConn.update("cadastro_func_recon_facial", lValores, "fk_cadastro = ? and log <> 1", lArgs) == lsqlConn.getCodigoErro())
                throw new Exception("Erro ao remover o reconhecimento facial: " + lsqlConn.getUltimoErro().Menssage);
            if (lsqlConn.delete("cadastro_func_recon_facial", "fk_cadastro = ?", lArgs) == lsqlConn.getCodigoErro())
                throw new Exception("Erro ao remover o reconhecimento facial: " + lsqlConn.getUltimoErro().Menssage);

            // With an empty list the employee ends up with no facial records at all. A failure on
            // any record also undoes the records saved before it.
            for (CadastroFuncionarioReconFacial lReconFacial : pCadReconFacial)
            {
                lReconFacial.setLog(1);
                lReconFacial.Save();
            }

            lsqlConn.CommitTransaction();
        }
        catch (Exception ex)
        {
            lsqlConn.RollbackTransaction();
            throw ex;
        }
    }

    public List<CadastroFuncionarioReconFacial> getAll() throws Exception
    {
        List<CadastroFuncionarioReconFacial> mList = new ArrayList<CadastroFuncionarioReconFacial>();
        // Only the ids are selected. Each row is then fully loaded through LoadDB, one extra
        // lookup per record.
        Cursor c = BaseDados.getInstance().select("select _id from cadastro_func_recon_facial;", new String[0]);

        if (c == null)
            return mList;

        try
        {
            // An empty result returns the empty list, and the finally block still closes the
            // cursor on this early return.
            if (!c.moveToFirst())
                return mList;

            do
            {
                CadastroFuncionarioReconFacial lReconFacial = new CadastroFuncionarioReconFacial();
                lReconFacial.LoadDB(c.getInt(0));
                mList.add(lReconFacial);
            }
            while (c.moveToNext());
        }
        finally
        {
            c.close();
        }

        return mList;
    }
}
