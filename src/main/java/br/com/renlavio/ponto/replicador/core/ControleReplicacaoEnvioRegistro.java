/*
 * Operation data for sending pending local changes, with type ENVIAR. The Busca methods query the
 * local database and add matching ids to Registros, which ReplicadorSincrono.EnviarRegistros
 * passes on for sending. The outcome of each record is stored through setResultado. The Busca
 * methods only append, so callers clear the list with clearRegistros before gathering a new set,
 * and several calls in a row can combine ids, duplicates included.
 */
package br.com.renlavio.ponto.replicador.core;

import android.database.Cursor;

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;

import java.util.ArrayList;

public class ControleReplicacaoEnvioRegistro extends ControleReplicacao {

	/**
	 * Ids gathered by the Busca methods, newest first within each query.
	 */
	protected ArrayList<Integer> Registros;
    protected ArrayList<Integer> RegistrosRecalculo;
	/**
	 * Stays null until the send stores its outcome.
	 */
	protected ArrayList<ReplicadorLogEnvio> Resultado;

	public ControleReplicacaoEnvioRegistro(){
		super();

        Registros = new ArrayList<Integer>();
        RegistrosRecalculo = new ArrayList<Integer>();
        Resultado = null;

        this.setMensagem("Enviando Registros");
        this.setTipo(OperacaoTipo.ENVIAR);
	}

	/**
	 * Ignores any value given to setConfig and returns the application's config instead.
	 */
	@Override
	public ReplicadorConfig getConfig() {
		return ((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig();
	}

	public ArrayList<Integer> getRegistros() {
		return Registros;
	}

	public void setResultado(ArrayList<ReplicadorLogEnvio> resultado) {
		Resultado = resultado;
	}

	public ArrayList<ReplicadorLogEnvio> getResultado() {
		return Resultado;
	}

    public void BuscaREPN(int pId){
        // Keeps only the most recent change row for this repn id, because the query sorts by _id
        // descending and takes one row.
        Cursor cur = Bd.select("select _id from change where table_name = ? and pk_value = ? order by _id desc limit 1; ", new String[]{"repn",String.valueOf(pId)});

        // The do-while reads a row before moving on, so it relies on select returning either a
        // cursor already on its first row or null when there are no rows.
        if(cur != null){
            do{
                this.Registros.add(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            }while(cur.moveToNext());
            cur.close();
        }
    }

    public void BuscaREPNBatida(){
        // Selects every change of repn_batida whose pk_value is negative, newest first.
        Cursor cur = Bd.select("select _id from change where table_name = ? and pk_value < 0 order by _id desc;", new String[]{"repn_batida"});

        if(cur != null){
            do{
                this.Registros.add(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            }while(cur.moveToNext());
            cur.close();
        }
    }

    public void BuscaRegistros(){
        // Uses the same negative pk_value filter as BuscaREPNBatida, but across all tables.
        Cursor cur = Bd.select("select _id from change where pk_value < 0 order by _id desc;", new String[]{});

        if(cur != null){
            do{
                this.Registros.add(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            }while(cur.moveToNext());
            cur.close();
        }
    }

    public void BuscaEmailPendete(){
        // These ids come from repn_batida itself, not from change. They are row ids of batidas
        // flagged with enviar_email = 'S', and they share the list with change ids.
        Cursor cur = Bd.select("select _id from repn_batida where  enviar_email = 'S' order by _id desc ;", new String[]{});

        if(cur != null){
            do{
                this.Registros.add(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            }while(cur.moveToNext());
            cur.close();
        }
    }

    public void BuscaCadastroFuncionario(int pId){
        // Selects all change rows for this employee, in no fixed order because the query has no
        // ORDER BY.
        Cursor cur = Bd.select("select _id from change where table_name = ? and pk_value = ?", new String[]{"cadastro_funcionario_ponto", String.valueOf(pId)});

        if(cur != null){
            do{
                this.Registros.add(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            }while(cur.moveToNext());
            cur.close();
        }
    }

    public void clearRegistros(){
        this.Registros.clear();
    }

    public void clearRegistrosRecalculo(){
        this.RegistrosRecalculo.clear();
    }
}
