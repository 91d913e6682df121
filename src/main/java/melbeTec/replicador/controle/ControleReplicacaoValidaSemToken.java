/*
 * Describes a VALIDAR_SEM_TOKEN request carrying a CNPJ and a version string. It is sent over a
 * fixed token-login config built in the constructor, and the server reply is stored through
 * setRegistros.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.ValidaSemTokenReturns;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorConfig.ReplicadorTipo;
import futura.android.replicador.br.controle.ReplicadorConfig.ServidorPreferencial;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoValidaSemToken extends ControleReplicacao {

	private String mCNPJ;
	private String mVersao;
	private ValidaSemTokenReturns mRegistros;

	public ControleReplicacaoValidaSemToken() {
		super();
		setMensagem(R.string.buscando_registros);
		setTipo(OperacaoTipo.VALIDAR_SEM_TOKEN);
		setConfig(createTokenConfig());
	}

	/**
	 * Same settings as the other token controls, written here as literals: token user, client id
	 * 9999, remote only, no notification and synchronous sending. IP and port come from MobileApp
	 * when the control is created.
	 */
	private ReplicadorConfig createTokenConfig() {

		ReplicadorConfig config = new ReplicadorConfig();

		config.IPDataCenter = MobileApp.getInstance().getServidorIP();
		config.PortaDataCenter = MobileApp.getInstance().getServidorPort();
		config.Usuario = "token";
		config.Senha = "<token-password>";
		config.ClienteID = 9999;
		config.Preferencial = ServidorPreferencial.SOMENTE_REMOTO;
		config.Notificacao = false;
		config.TipoEnvio = ReplicadorTipo.SINCRONO;
		return config;
	}

	public String getCNPJ() {
		return mCNPJ;
	}

	public void setCNPJ(String CNPJ) {
		// Passes the input through FuncoesUteis.SomenteNumeros before storing it, so getCNPJ
		// returns that processed form rather than the string that was passed in.
		this.mCNPJ = FuncoesUteis.SomenteNumeros(CNPJ);
	}

	public String getVersao() {
		return mVersao;
	}

	public void setVersao(String Versao) {
		this.mVersao = Versao;
	}

	public ValidaSemTokenReturns getRegistros() {
		return mRegistros;
	}

	public void setRegistros(ValidaSemTokenReturns Registros) {
		this.mRegistros = Registros;
	}
}
