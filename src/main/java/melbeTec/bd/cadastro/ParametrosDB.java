/*
 * Loads, checks and saves the parameters record with id 1 through the shared Parametros instance.
 * ParametrosDB itself is a lazily created singleton. After a successful load,
 * ControleAcesso.AtualizarControleAcesso is called; a missing row or any error instead yields null
 * from LoadParametros and false from hasParametros.
 */
package melbeTec.bd.cadastro;

import android.content.Context;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.exception.FuturaException;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Parametros;

public class ParametrosDB {

    private static ParametrosDB instance;

    public static ParametrosDB getInstance(){
        if ( instance == null ){
            instance = new ParametrosDB();
        }
        return instance;
    }

    protected ParametrosDB() {
    }

    /**
     * Carrega os parâmetros gravados no banco de dados
     * @return Parametros
     */
    public Parametros  LoadParametros(Context ctx) {

        // Returns the shared Parametros instance filled from row 1, or null if the row is missing
        // or loading throws; the exception is only logged.
        Parametros returnParametros = Parametros.getInstace();
        try {
            boolean res = returnParametros.LoadDB(1);
            if (res) {
                ControleAcesso.getInstance().AtualizarControleAcesso();
            } else
                returnParametros = null;
        } catch (Exception e) {
            Log.e("Parametros", "[Parametros listarParametros]: " + e.getMessage(), e);
            returnParametros = null;
        }

        return returnParametros;
    }

    /**
     * Verifica se existem parâmetros gravados no banco
     * @return true se tem parametros
     */
    public boolean hasParametros() {
        boolean res;
        // This also loads into the shared Parametros instance, so checking for parameters
        // overwrites whatever that instance held before.
        Parametros mParametros = Parametros.getInstace();
        try {
            res = mParametros.LoadDB(1);
        } catch (Exception e) {
            Log.e("Parametros", "[Parametros listarParametros]: " + e.getMessage(), e);
            res = false;
        }
        return res;
    }

    public void save(Context ctx, Parametros parametros) throws FuturaException {
        try {
            // The id is forced to 1 so the save targets the single parameters row. Any failure is
            // rethrown as a FuturaException carrying the erro_salvar message formatted with the
            // cause.
            parametros.setId(1);
            parametros.Save();
        } catch (Exception e) {
            String msg = FuncoesUteis.formatErro(R.string.erro_salvar, e);
            throw new FuturaException(msg);
        }
    }
}
