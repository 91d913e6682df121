/*
 * Saves a single CadastroEndereco inside its own BaseDados transaction and rolls back and rethrows
 * on any exception, so save returns true or throws, never false.
 */
package melbeTec.bd.cadastro;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.CadastroEndereco;

public class CadastroEnderecoDB {

    public Boolean save(CadastroEndereco enderecoCadastro) throws Exception
    {
        BaseDados fbd = BaseDados.getInstance();
        try {

            fbd.StartTransaction();

            enderecoCadastro.Save();


            fbd.CommitTransaction();
        }
        catch(Exception e)
        {
            fbd.RollbackTransaction();
            throw e;
        }
        return true;
    }

}
