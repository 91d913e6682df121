/*
 * Issues an invoice for a sent order as a chain of asynchronous steps: check the order ID, let the
 * user pick a fiscal document configuration, ask for CPF/CNPJ unless reprinting, run the
 * note-generation replication, then replicate the order back. Each step is started from the
 * previous dialog's or replication's callback, so execute returns before any result exists. The
 * shared ControleReplicacaoGerarNota carries the order ID, config and CPF/CNPJ between steps.
 */
package melbeTec.geral;

import android.app.Activity;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;

import melbeTec.controleacesso.ModuloAcesso;
import melbeTec.dialog.CpfCnpjDialog;
import melbeTec.dialog.FilaDocFiscalConfigDialog;
import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoGerarNota;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class GerarNotaFiscal {

	/**
	 * Only validation and showing the first dialog can throw to the caller; later outcomes come
	 * through the listener.
	 */
	public static void execute(final Activity pActivity, final ControleReplicacaoGerarNota pControle,
			final ModuloAcesso pModuloAcessoWS, final Listener pListener) throws Exception {
		validarConfig(pControle, pModuloAcessoWS);
		getFilaDocFiscalConfig(pActivity, pControle, pListener);
	}

	private static void getFilaDocFiscalConfig(final Activity pActivity, final ControleReplicacaoGerarNota pControle,
			final Listener pListener) throws Exception {
		FilaDocFiscalConfigDialog.show(pActivity, pControle.getPedidoID(), new FilaDocFiscalConfigDialog.Listener() {

			@Override
			public void onGetConfig(int configID) {
				try {
					pControle.setConfigID(configID);
					// A reprint skips the CPF/CNPJ prompt; exceptions here reach the listener
					// wrapped in a new Exception whose cause is the original.
					if (pControle.isReimprimir()) {
						gerarNota(pActivity, pControle, pListener);
					} else
						getCpfCnpj(pActivity, pControle, pListener);
				} catch (Exception ex) {
					pListener.onErro(new Exception(ex));
				}
			}

			@Override
			public void onErro(Exception ex) {
				pListener.onErro(ex);
			}
		});
	}

	private static void getCpfCnpj(final Activity pActivity, final ControleReplicacaoGerarNota pControle,
			final Listener pListener) throws Exception {
		CpfCnpjDialog.show(pActivity, pControle.getPedidoID(), pActivity.getString(R.string.digite_cpf_cnpj),
				new CpfCnpjDialog.CpfCnpjDialogListener() {

					@Override
					public void onSetCpfCnpj(String cpfCnpj) {
						pControle.setCPFCNPJ(cpfCnpj);
						gerarNota(pActivity, pControle, pListener);

					}

					@Override
					public void onCancel() {
						// Cancelling still generates the note, only without a CPF/CNPJ set.
						gerarNota(pActivity, pControle, pListener);
					}
				});
	}

	private static void gerarNota(final Activity pActivity, final ControleReplicacaoGerarNota pControle,
			final Listener pListener) {
		// Both outcomes reach the listener first and then start atualizarPedido, so the order is
		// replicated back whether or not the note was generated.
		pControle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {

			@Override
			public void OnSucesso() {
				pListener.onSucesso(pControle.getNotaID(), pControle.getAviso());
				atualizarPedido(pActivity, pControle, pListener);
			}

			@Override
			public void OnErro(String pmensagem) {
				pListener.onErro(new Exception(pmensagem));
				atualizarPedido(pActivity, pControle, pListener);
			}
		});
		pControle.execute(pActivity);
	}

	private static void atualizarPedido(final Activity activity, final ControleReplicacaoGerarNota pControle,
			final Listener pListener) {
		final ControleReplicacaoPedido receber = new ControleReplicacaoPedido();
		receber.setPedidoID(pControle.getPedidoID());
		receber.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {

			@Override
			public void OnSucesso() {
				try {
					// afterAtualizarPedido fires only on success with a non-null, non-zero order
					// ID; replication errors and exceptions from the callback are only logged.
					if (receber.getPedidoID() != null && receber.getPedidoID() != 0)
						pListener.afterAtualizarPedido();
				} catch (Exception e) {
					Log.e("GerarNotaFiscal", "atualizarPedido", e);
				}
			}

			@Override
			public void OnErro(String mensagem) {
				Log.e("GerarNotaFiscal", "atualizarPedido", new Exception(mensagem));
			}
		});
		receber.execute(activity);
	}

	private static void validarConfig(ControleReplicacaoGerarNota pControle, ModuloAcesso pModuloAcessoWS)
			throws Exception {
		// A negative order ID fails with the not-sent-to-server message; 0 and positive IDs pass.
		if (pControle.getPedidoID() < 0)
			throw new ExceptionRes(R.string.pedido_nao_enviado_servidor);
		Parametros.getInstace();
	}

	public static interface Listener {
		public void onSucesso(int pNotaID, String pAviso);

		public void onErro(Exception pException);

		public void afterAtualizarPedido();
	}
}
