/*
 * Operation data for a formatted query of type CONSULTA_FORMATADA_JSON. The caller sets the SQL
 * text, the field names and their FormatTipo values, and the result rows come back through
 * setResultado as one map per row. The message shown while it runs is read from the consultando
 * string resource.
 */
package br.com.renlavio.ponto.replicador.core;

import android.util.Log;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoDialogPadrao.IOnActivityStatus;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.base.ReplicadorBaseCmd.FormatTipo;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.HashMap;

public class ControleReplicacaoCnsFmt extends ControleReplicacao {

    private String SQL;
    private ArrayList<String> Campos;
    private ArrayList<FormatTipo> Tipos;
    private ArrayList<HashMap<String, String>> Resultado;

    public ControleReplicacaoCnsFmt() {
        super();

        this.setMensagem(FuncoesUteis.getString(R.string.consultando));
        this.setTipo(OperacaoTipo.CONSULTA_FORMATADA_JSON);

        try{
            // Opens a second database handle, replacing the one the parent constructor assigned.
            // On failure Bd becomes null and the error is logged.
            Bd = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
        }catch(Exception ex){
            Bd = null;
            Log.e("[CtlRplEnvioRegistro]","[BD]",ex);
        }
    }

    /**
     * Hides the parent's static method with the same body. It creates a plain ControleReplicacao
     * as the shared instance, so the object returned is not a ControleReplicacaoCnsFmt.
     */
    public static ControleReplicacao getInstance(){
        // verifica se a instancia ainda não foi instanciada
        if (mInstance == null)
        {
            mInstance = new ControleReplicacao();
            mInstance.mListeners = new ArrayList<IOnActivityStatus>();
        }
        return mInstance;
    }

    public String getSQL() {
        return SQL;
    }

    public void setSQL(String SQL) {
        this.SQL = SQL;
    }

    public ArrayList<String> getCampos() {
        return Campos;
    }

    public void setCampos(ArrayList<String> campos) {
        Campos = campos;
    }

    public ArrayList<FormatTipo> getTipos() {
        return Tipos;
    }

    public void setTipos(ArrayList<FormatTipo> tipos) {
        Tipos = tipos;
    }

    public ArrayList<HashMap<String, String>> getResultado() {
        return Resultado;
    }

    public void setResultado(ArrayList<HashMap<String, String>> resultado) {
        Resultado = resultado;
    }

}
