/*
 * Saves one GrupoVendasItem inside its own BaseDados transaction and rolls back and rethrows the
 * same exception on failure, so save returns true or throws.
 */
package melbeTec.bd.cadastro;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.GrupoVendasItem;

public class GrupoVendaItemDB {

    public Boolean save(GrupoVendasItem registro) throws Exception
    {

        BaseDados fbd = BaseDados.getInstance();
        try {
            fbd.StartTransaction();

            registro.Save();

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
