/*
 * Describes one synchronous call that fetches released versions. The constructor sets its message,
 * its operation type and a connection config built from fixed token credentials, and the reply is
 * later stored through setRegistros for readers of getRegistros.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GetVersoesLancadasReturns;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorConfig.ReplicadorTipo;
import futura.android.replicador.br.controle.ReplicadorConfig.ServidorPreferencial;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoGetVersoesLancadas extends ControleReplicacao {

	/**
	 * Reply of the call; null until setRegistros is called, since nothing else assigns it.
	 */
	private GetVersoesLancadasReturns mRegistros;

	public ControleReplicacaoGetVersoesLancadas() {
		super();
		setMensagem(R.string.buscando_registros);
		setTipo(OperacaoTipo.GET_VERSOES_LANCADAS);
		setConfig(createTokenConfig());
	}
	
	/**
	 * Uses the app's current server IP and port but a fixed token user, password and client id
	 * 9999, remote-only routing, no notification and synchronous sending.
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

	public GetVersoesLancadasReturns getRegistros() {
		return mRegistros;
	}

	public void setRegistros(GetVersoesLancadasReturns registros) {
		this.mRegistros = registros;
	}
}
