package melbeTec.importardados;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosCriador;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;
import melbeTec.view.ImportarDadosActivity;

public class ImportarDados {

	public final static String IMPORTAR_DADOS_INTENT_FILTER = "importar_dados_intent_filter";
	public final static String IMPORTAR_DADOS_EXTRA_EXECUTOU = "importar_dados_extra_executou";
	public final static String IMPORTAR_DADOS_EXTRA_ERRO = "importar_dados_extra_erro";
	private final static String IMPORTAR_DADOS_SHARED_PREF_EXECUTOU = "importar_dados_shared_pref_executou";
	private final static String IMPORTAR_DADOS_SHARED_PREF_INICIADO = "importar_dados_shared_pref_iniciado";

	public interface ImportarDadosListener {
		void onErro(String mensagem);
		void onSucesso();
	}

	// Classe hospedeira implementa esta interface
	public interface ImportarDadosAppInterface {
		void onImportarDadosCompleted(ImportarDadosConfig config);
	}

	/**
	 * Executa a importacao de dados. Se a origem for TOKEN_DADOS e a importacao ja foi executada,
	 * apenas salva a configuracao; caso contrario abre a ImportarDadosActivity e o resultado
	 * (sucesso ou erro) chega ao listener via broadcast.
	 * 
	 * @param activity
	 * @param config
	 * @param importarDadosListener
	 * @throws Exception 
	 */
	public static void execute(Activity activity, ImportarDadosConfig config, 
			ImportarDadosListener importarDadosListener) throws Exception {
		try {

			if (config.getOrigem() == ImportarDadosConfig.Origem.TOKEN_DADOS
					// e ja executou
					&& executou()) {
				salvarConfig(config.getTokenConfig());
				importarDadosListener.onSucesso();
				return;
			}

			ImportarDadosBroadcastReceiver importarDadosBroadcastReceiver =
					new ImportarDadosBroadcastReceiver(activity,importarDadosListener, config);
			activity.getIntent().putExtra(IMPORTAR_DADOS_EXTRA_EXECUTOU, false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(importarDadosBroadcastReceiver, new IntentFilter(IMPORTAR_DADOS_INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);				
			} else {
				activity.registerReceiver(importarDadosBroadcastReceiver, new IntentFilter(IMPORTAR_DADOS_INTENT_FILTER));				
			}

			Intent intentActivity = new Intent(activity, ImportarDadosActivity.class);
			intentActivity.putExtra("importar_dados_config_parcelabe", config);
			activity.startActivity(intentActivity);

		} catch (Exception e) {
			setExecutou();
			throw new Exception(getMensagemErro(e.getMessage(), config));
		}
	}


	// Aplica a config do token aos parametros e salva
	public static void salvarConfig(TokenConfig config) throws Exception {
		setConfigToParametros(config);
		saveParametros();
	}

	// Salva os parametros e os recarrega
	public static void saveParametros() throws Exception {
		ParametrosDB.getInstance()
				.save(ApplicationContext.get(), Parametros.getInstace());
		ParametrosDB.getInstance().LoadParametros(ApplicationContext.get());
	}

	public static void setConfigToParametros(TokenConfig config) throws Exception {
		ParametrosDB.getInstance()
				.LoadParametros(ApplicationContext.get());
		Parametros p = Parametros.getInstace();

		p.setServidor_ip(config.getIpRemoto());
		p.setServidor_iplocal(config.getIpLocal());
		p.setServidor_porta(config.getPortaRemoto());
		p.setServidor_portalocal(config.getPortaLocal());
		p.setServidor_user(config.getUsuario());
		p.setServidor_password(config.getSenha());
		p.setUtilizaAutenticacaoLocal(config.isUsaAutenticacaoLocal());
		p.setAutenticacaoLocalUsuario(config.getUsuarioLocal());
		p.setAutenticacaoLocalSenha(config.getSenhaLocal());
		p.setServidor_Preferencial(config.getServidorPreferencial());
		p.setServidor_Id_Cliente(config.getIdCliente());
		p.setUsaConfigServidor(config.isUsaConfigServidor());

		if (MobileApp.getInstance().getSistemaID() == (int) MobileApp.FUTURA_VENDAS_EXTERNAS_ID) {
			// usa sempre config do servidor
			p.setUsaConfigServidor(true);
			// no Vendas Externas, sempre é o ip remoto, inclusive para ip Local
			p.setServidor_ip(config.getIpRemoto());
			p.setServidor_iplocal(config.getIpRemoto());
			p.setServidor_porta(config.getPortaRemoto());
			p.setServidor_portalocal(config.getPortaRemoto());

			// e sempre somente remoto
			p.setServidor_Preferencial(ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO);
		}

	}
	protected static String getMensagemErro(String erro, ImportarDadosConfig config) {
		Context context = ApplicationContext.get();
		if (erro == null || erro.trim().equals("")) {
			erro = context.getString(R.string.erro_nao_identificado) + ".";
		}
		return context.getString(R.string.erro_importar_dados)
				+ context.getString(R.string.entre_contato_futura_sistemas_detalhes, erro);
	}

	// indica se a importacao ja foi executada (marcado tambem quando ocorre erro ao iniciar)
	public static boolean executou() {
		return FuncoesUteis.getBooleanSharedpreferences(IMPORTAR_DADOS_SHARED_PREF_EXECUTOU);
	}
	public static void setExecutou() {
		FuncoesUteis.setBooleanSharedPreferences(IMPORTAR_DADOS_SHARED_PREF_EXECUTOU, true);
	}

	/**
	 * Se a importacao foi iniciada e nao finalizada (ex.: force stop no processo em andamento),
	 * reseta a base de dados e limpa a marca de iniciado.
	 **/
	public static void verificarEstadoImportacao(Context applicationContext) {
		try {
			if (isIniciado()) {
				// faz o drop de tudo para forcar recriar o banco de dados
				BaseDadosCriador.resetBaseDados(applicationContext);
				setIniciado(false);
			}
		} catch (Exception e) {
			Log.e("ImportarDados", "verificarEstadoImportacao", e);
		}
	}
	// indica se foi iniciado e pode ter sido feito force stop no app
	private static boolean isIniciado() {
		return FuncoesUteis.getBooleanSharedpreferences(IMPORTAR_DADOS_SHARED_PREF_INICIADO);
	}
	
	public static void setIniciado(boolean valor) {
		FuncoesUteis.setBooleanSharedPreferences(IMPORTAR_DADOS_SHARED_PREF_INICIADO, valor);
	}
}
