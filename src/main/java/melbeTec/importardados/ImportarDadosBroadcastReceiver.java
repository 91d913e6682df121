/*
 * Turns the broadcast sent at the end of an import into a call on the listener given to
 * ImportarDados.execute. A boolean extra on the host activity's intent, which execute resets to
 * false, makes sure a result is acted on at most once. An error extra leads to saving the token
 * configuration and reporting a formatted message; otherwise success is reported.
 */
package melbeTec.importardados;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

public class ImportarDadosBroadcastReceiver extends BroadcastReceiver {
	final Activity mActivity;
	final ImportarDados.ImportarDadosListener mListener;
	final ImportarDadosConfig mConfig;

	public ImportarDadosBroadcastReceiver(Activity activity, ImportarDados.ImportarDadosListener listener,
										  ImportarDadosConfig config) {
		mActivity = activity;
		mListener = listener;
		mConfig = config;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Unregistering comes before the checks, so even a null or repeated delivery ends this
		// receiver's registration.
		mActivity.unregisterReceiver(this);

		if (intent == null
				|| mActivity.getIntent().getBooleanExtra(ImportarDados.IMPORTAR_DADOS_EXTRA_EXECUTOU, false)) {
			return;
		}
		mActivity.getIntent().putExtra(ImportarDados.IMPORTAR_DADOS_EXTRA_EXECUTOU, true);

		if (intent.hasExtra(ImportarDados.IMPORTAR_DADOS_EXTRA_ERRO)) {

			// Se ocorreu algum erro ao ImportarDados, salva a configuracao mesmo assim.
			try {
				ImportarDados.salvarConfig(mConfig.getTokenConfig());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mListener.onErro(
					getMensagemErro(
							intent.getStringExtra(ImportarDados.IMPORTAR_DADOS_EXTRA_ERRO),
							mConfig));
		} else {
			mListener.onSucesso();
		}
	}

	/**
	 * A null or blank error becomes the generic unidentified-error text plus a period before it is
	 * placed in the contact message.
	 */
	protected static String getMensagemErro(String erro, ImportarDadosConfig config) {
		Context context = ApplicationContext.get();
		if (erro == null || erro.trim().equals("")) {
			erro = context.getString(R.string.erro_nao_identificado) + ".";
		}
		return context.getString(R.string.erro_importar_dados)
				+ context.getString(R.string.entre_contato_futura_sistemas_detalhes, erro);
	}
}
