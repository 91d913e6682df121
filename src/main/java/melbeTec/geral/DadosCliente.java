/*
 * Static accessors that store and read the client ID, replication ID and token as preferences
 * through FuncoesUteis, with each getter and setter pair sharing one KEY_ constant.
 */
package melbeTec.geral;

import futura.android.util.br.FuncoesUteis;

public class DadosCliente {
	
	/**
	 * Renaming a key leaves values saved under the old name out of reach of these getters.
	 */
	public static final String KEY_ID_CLIENTE = "dados_cliente_id_cliente";
	public static final String KEY_ID_REPLICACAO = "dados_cliente_id_replicacao";
	public static final String KEY_TOKEN = "dados_cliente_token";
	
	public static void setIdReplicacao(int id) {
		FuncoesUteis.setIntegerSharedPreferences(KEY_ID_REPLICACAO, id);
	}
	
	public static int getIdReplicacao() {
		return FuncoesUteis.getIntegerSharedPreferences(KEY_ID_REPLICACAO);
	}
	
	public static void setIdCliente(int id) {
		FuncoesUteis.setIntegerSharedPreferences(KEY_ID_CLIENTE, id);
	}
	
	public static int getIdCliente() {
		return FuncoesUteis.getIntegerSharedPreferences(KEY_ID_CLIENTE);
	}
	
	public static void setToken(String token) {
		FuncoesUteis.setStringSharedPreferences(KEY_TOKEN, token);
	}
	
	public static String getToken() {
		return FuncoesUteis.getStringSharedpreferences(KEY_TOKEN);
	}
	
}
