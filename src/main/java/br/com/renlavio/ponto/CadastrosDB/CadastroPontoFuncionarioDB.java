/*
 * Database helpers for the employee registration: a duplicate check on the cnpj_cpf value, loading
 * a registration with its billing address, saving it, and loading an active client lookup. Loading
 * and saving use the shared BaseDados singleton and wrap the work in a transaction. On any
 * exception that transaction is rolled back and the exception is rethrown.
 */
package br.com.renlavio.ponto.CadastrosDB;

import android.database.Cursor;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Cadastro;
import melbeTec.model.geral.CadastroEndereco;
import melbeTec.model.geral.CadastroLoockup;

public class CadastroPontoFuncionarioDB
{
    /**
     * Returns the _id of the first other row with the same cnpj_cpf. pCadastroId is excluded so a
     * record never counts as its own duplicate. Null means the value is not used by any other row.
     */
    public Integer getCadastroID(String CnpjCpf, Integer pCadastroId) throws Exception
    {
        Cursor c = BaseDados.getInstance().select("cadastro_funcionario_ponto",
                new String[]{"_id"}, "(cnpj_cpf = ?) and (_id <> ?)",
                new String[]{CnpjCpf, String.valueOf(pCadastroId)}, null, null, null);

        Integer lID = null;
        if ((c != null) && (c.moveToFirst()))
        {
            lID = c.getInt(c.getColumnIndexOrThrow("_id"));
        }
        if (c != null)
            c.close();
        return lID;
    }

    public Boolean getCadastro(Integer pCadastroId, Cadastro pCadastro) throws Exception
    {
        // Clears previously loaded addresses so none from an earlier record remain on a reused
        // object.
        pCadastro.limpaEnderecos();

        Boolean lRet = false;

        try
        {
            BaseDados.getInstance().StartTransaction();
            // The returned flag reflects only this load; the result of the billing address load
            // below does not change it.
            lRet = pCadastro.LoadDB(pCadastroId);

            //Carregar endereço de fatura
            pCadastro.getEnderecoFatura().LoadDB(
                    "(fk_cadastro=" + pCadastroId + ") and " +
                            "(tipo_endereco=" + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal() + ")");

            BaseDados.getInstance().CommitTransaction();
            return lRet;
        }
        catch (Exception ex)
        {
            BaseDados.getInstance().RollbackTransaction();
            throw ex;
        }
    }

    public Boolean save(CadastroPontoFuncionario pCadastro) throws Exception
    {
        BaseDados lsqlConn = BaseDados.getInstance();
        try
        {
            // A null or blank fantasia is replaced by the razao social before saving. For example,
            // "  " trims to empty and is replaced. This change happens outside the transaction.
            boolean lNovo = pCadastro.getFantasia() == null || pCadastro.getFantasia().trim().equals("");

            if (lNovo)
                pCadastro.setFantasia(pCadastro.getRazaoSocial());

            lsqlConn.StartTransaction();
            pCadastro.Save();

            lsqlConn.CommitTransaction();
            return true;
        }
        catch (Exception ex)
        {
            lsqlConn.RollbackTransaction();
            throw ex;
        }
    }

    public CadastroLoockup loadClienteCadastroLoockup(int pCadastroLoockupId) throws Exception
    {
        CadastroLoockup mCadastroLoockup = new CadastroLoockup();
        loadClienteCadastroLoockup(pCadastroLoockupId, mCadastroLoockup);
        return mCadastroLoockup;
    }

    public void loadClienteCadastroLoockup(int pCadastroLoockupId, CadastroLoockup pCadastroLoockup) throws Exception
    {
        // Matches only active records flagged as clients (chk_cliente = 'S') with the given int
        // id, which is concatenated into the condition.
        String lSql = "status = "+TiposCadastro.CadastroStatus.ATIVO.ordinal()+" and chk_cliente = 'S' and _id = "+pCadastroLoockupId;

        if(!pCadastroLoockup.LoadDB(lSql))
            throw new ExceptionRes(R.string.cliente_nao_encontrado);

        // A fresh address object is always attached, so the lookup's billing address is replaced
        // even when no FATURA address row exists.
        CadastroEndereco endereco = new CadastroEndereco();
        endereco.LoadDB("fk_cadastro = "+pCadastroLoockup.getId()+" and tipo_endereco =  "+ CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal() );
        pCadastroLoockup.setEnderecoFatura(endereco);
    }
}
