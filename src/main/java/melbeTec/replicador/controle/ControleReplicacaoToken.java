/*
 * Describes a GET_CONFIG_TOKEN request that runs with its own fixed credentials: the constructor
 * builds a ReplicadorConfig pointed at the app's server and stores it with setConfig. The token
 * string and the server's GetTokenConfigReturns are kept in separate fields, each filled only by
 * its setter.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GetTokenConfigReturns;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorConfig.ReplicadorTipo;
import futura.android.replicador.br.controle.ReplicadorConfig.ServidorPreferencial;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoToken extends ControleReplicacao {
	
	/**
	 * Public and static, so other code can read these values without an instance.
	 */
	public static final String TOKEN_USUARIO = "token";
	public static final String TOKEN_SENHA = "<token-password>";
	public static final int TOKEN_CLIENTE_ID = 9999;	
	public static final int TOKEN_PORTA = 8080;

	private GetTokenConfigReturns mRegistros;
	private String mToken;
	
	public ControleReplicacaoToken() {
		super();
		setMensagem(R.string.buscando_token);
		setTipo(OperacaoTipo.GET_CONFIG_TOKEN);
		setConfig(createTokenConfig());		
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String Token) {
		this.mToken = Token;
	}

	public GetTokenConfigReturns getRegistros() {
		return mRegistros;
	}

	public void setRegistros(GetTokenConfigReturns Registros) {
		this.mRegistros = Registros;
	}
	
	/**
	 * Reads the server IP and port from MobileApp when the constructor runs, then takes user,
	 * password and client id from the constants above. It also forces SOMENTE_REMOTO routing,
	 * turns notification off and sends synchronously.
	 */
	private ReplicadorConfig createTokenConfig() {
		ReplicadorConfig config = new ReplicadorConfig();		
		config.IPDataCenter = MobileApp.getInstance().getServidorIP();
		config.PortaDataCenter = MobileApp.getInstance().getServidorPort();
		config.Usuario = TOKEN_USUARIO;
		config.Senha = TOKEN_SENHA;
		config.ClienteID = TOKEN_CLIENTE_ID;		
		config.Preferencial = ServidorPreferencial.SOMENTE_REMOTO;
		config.Notificacao = false;
		config.TipoEnvio = ReplicadorTipo.SINCRONO;
		return config;
	}
}
