/*
 * Screen for recording a cash-register movement on the open register. onCreate checks access,
 * loads the open register and restores or creates a CaixaMovimento. The save menu item asks for
 * confirmation, then saves through a listener that may print the new item before finishing. Any
 * startup failure shows the error and finishes the screen.
 */
package melbeTec.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.fragment.CaixaMovimentoFrag;
import melbeTec.geral.ControleCaixa;
import melbeTec.geral.ImpressaoMovimentoCaixa;
import melbeTec.model.pedido.CaixaMovimento;

public class CaixaMovimentoActivity extends BaseActivity implements CaixaMovimentoFrag.Listener {
	private static final String OBJECT_CAIXA_MOVIMENTO = "object_caixa_movimento";

	private CaixaMovimento mCaixaMovimento;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FuncoesUteis.setViewScreen(this, R.layout.activity_caixa_movimento, FuncoesUteis.getOrientation(this));
		FuncoesUteis.setToolbar(this, R.drawable.ic_caixa_movimento_toolbar);

		try {

			// Without movement permission an ExceptionRes is thrown. The catch shows it and
			// finishes, so the screen is never usable.
			if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_MovimentoCaixa)) {
				throw new ExceptionRes(R.string.acesso_negado_movimentar_caixa);
			}

			ControleCaixa.loadCaixaEmAberto(this);

			// The stored object is used only when the saved state comes from this process;
			// otherwise a new movement is built for the configured register id.
			if (hasSavedInstance()) mCaixaMovimento = (CaixaMovimento) popObject(OBJECT_CAIXA_MOVIMENTO);
			if (mCaixaMovimento == null) mCaixaMovimento = new CaixaMovimento(ControleCaixa.getConfig().getCaixaId());
			// Set after a restore too, so the model refers to the current activity rather than the
			// one that saved it.
			mCaixaMovimento.setActivity(this);
		} catch (final Exception e) {
			exibirErroFinishActivity(e);
		}
	}

	@Override
	public CaixaMovimento onGetCaixaMovimento() {
		return mCaixaMovimento;
	}

	@Override
	protected void onPause() {
		FuncoesUteis.setAnimacaoFecharActivity(this);
		super.onPause();
	}

	@Override
	protected void onSaveObjects() {
		// Stored through the hook, so it is in the store before BaseActivity saves the starting
		// intent.
		putObject(OBJECT_CAIXA_MOVIMENTO, mCaixaMovimento);
		super.onSaveObjects();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cadastro, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (item.getItemId() == R.id.menu_cadastro_salvar) salvar();
		} catch (Exception e) {
			MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
		// Always reports the item as handled, whether saving started or failed.
		return true;
	}

	private void salvar() throws Exception {
		// Clears focus from the focused view before the confirmation dialog opens.
		clearFocus();

		FuncoesUteis.Confirmacao(R.string.MovimentoDeCaixa, R.string.movimento_caixa_confirmacao, this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Errors thrown while starting the save are caught below and leave the screen
					// open, like the listener's onErro.
					mCaixaMovimento.salvar(new CaixaMovimento.SalvarListener() {

						@Override
						public void onSucesso(boolean imprimir) {
							if (imprimir) {
								imprimirCaixaMovimento();
							} else {
								finish();
							}

						}

						@Override
						public void onErro(Exception e) {
							MensagemView.show(CaixaMovimentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
						}

						@Override
						public void onErroConexao() {
							// A connection failure still ends the screen after the warning; the
							// text says the data is sent later.
							MensagemView.show(CaixaMovimentoActivity.this, R.string.erro_conexao_dados_sincronizados_posteriormente, MensagemView.MensageTipo.AVISO, new MensagemView.OnMensageClickOK() {

								@Override
								public void OnClickOK() {
									finish();
								}
							});
						}
					});
				} catch (Exception e) {
					MensagemView.show(CaixaMovimentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
				}
			}
		}, null);
	}

	private void imprimirCaixaMovimento() {
		// Passes the id of the newly saved item, not the register id, with the MOVIMENTACAO print
		// type.
		ImpressaoMovimentoCaixa.execute(this, mCaixaMovimento.getNewCaixaItemId(), ImpressaoMovimentoCaixa.ImpressaoTipo.MOVIMENTACAO, new ImpressaoMovimentoCaixa.Listener() {
			@Override
			public void onSucesso() {
				finish();
			}

			@Override
			public void onErro(Exception e) {
				// On a print failure the movement is already saved; the error is shown and the
				// screen finishes when OK is tapped.
				exibirErroFinishActivity(new Exception(FuncoesUteis.formatErro(R.string.erro_impressao_fechamento, e)));
			}
		});
	}
}
