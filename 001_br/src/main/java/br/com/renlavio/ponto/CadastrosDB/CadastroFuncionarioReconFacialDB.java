package br.com.renlavio.ponto.CadastrosDB;

import android.database.Cursor;

import br.com.renlavio.ponto.Cadastro.CadastroFuncionarioReconFacial;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;
import java.util.List;

public class CadastroFuncionarioReconFacialDB
{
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

    public List<CadastroFuncionarioReconFacial> getAll() throws Exception
    {
        List<CadastroFuncionarioReconFacial> mList = new ArrayList<CadastroFuncionarioReconFacial>();
        Cursor c = BaseDados.getInstance().select("select _id from cadastro_func_recon_facial;", new String[0]);

        if (c == null)
            return mList;

        if (!c.moveToFirst())
            return mList;

        do
        {
            CadastroFuncionarioReconFacial lReconFacial = new CadastroFuncionarioReconFacial();
            lReconFacial.LoadDB(c.getInt(0));
            mList.add(lReconFacial);
        }
        while (c.moveToNext());

        return mList;
    }
}
