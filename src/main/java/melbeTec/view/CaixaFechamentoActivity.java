/*
 * Screen for closing the open cash register. The caller starts it through execute and gets the
 * result back through a broadcast, not through an activity result. onCreate loads the open
 * register and builds or restores a CaixaFechamento. Confirming may reveal a finalize action,
 * depending on access rights. Finalizing may print and then calls fechar, which broadcasts success
 * or an error message and finishes. The receiver that execute registered turns that broadcast into
 * one listener call and then unregisters.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.BluetoothPrinter;
import melbeTec.bluetooth.BluetoothPrinterBuilder;
import melbeTec.bluetooth.BluetoothPrinterLayoutMovimentacaoCaixa;
import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.dialog.MovimentacaoCaixaTipoDialog;
import melbeTec.fragment.CaixaFechamentoFrag;
import melbeTec.geral.ControleCaixa;
import melbeTec.geral.ImpressaoMovimentoCaixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.CaixaFechamento;
import melbeTec.utils.CustomAsyncTask;

public class CaixaFechamentoActivity extends BaseActivity implements CaixaFechamentoFrag.Listener {

    /**
     * Key in the shared object store, used to keep mCaixaFechamento across recreation.
     */
    protected static final String OBJECT_CAIXA_FECHAMENTO = "object_caixa_fechamento";

    /**
     * Action of the result broadcast. The same string is used both for the receiver's filter and
     * for the intent built in fechar.
     */
    protected static final String CAIXA_FECHAMENTO_INTENT_FILTER = "caixa_fechamento_intent_filter";
    /**
     * Present only when the screen was opened through execute. onCreate uses it to decide whether
     * a startup error is broadcast to a waiting caller or just shown before finishing.
     */
    protected static final String CAIXA_FECHAMENTO_EXTRA_BROADCAST_REGISTERED = "caixa_fechamento_extra_broadcast_registered";
    /**
     * Flag stored on the caller's own intent, not on the broadcast, so a duplicate delivery is
     * ignored.
     */
    protected static final String CAIXA_FECHAMENTO_EXTRA_EXECUTOU = "caixa_fechamento_extra_executou";
    /**
     * Carries the error message; when it is missing, the broadcast means success.
     */
    protected static final String CAIXA_FECHAMENTO_EXTRA_ERRO = "caixa_fechamento_extra_erro";

    protected CaixaFechamento mCaixaFechamento;
    protected Menu mMenu;

    /**
     * Launches the closing screen and waits for one result. The receiver is registered on the
     * caller activity before startActivity, so a broadcast sent as soon as this screen closes is
     * not missed.
     */
    public static void execute(Activity activity, final Listener listener) {
        final BroadcastReceiver broadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters first, so each execute call gets one delivery at most, even if the
                // intent turns out to be null.
                activity.unregisterReceiver(this);

                if (intent == null) return;

                if (activity.getIntent().getBooleanExtra(CAIXA_FECHAMENTO_EXTRA_EXECUTOU, false)) {
                    //evita executar o listener mais de uma vez
                    return;
                }

                activity.getIntent().putExtra(CAIXA_FECHAMENTO_EXTRA_EXECUTOU, true);

                if (listener != null) {
                    if (intent.hasExtra(CAIXA_FECHAMENTO_EXTRA_ERRO)) {
                        listener.onErro(new Exception(intent.getStringExtra(CAIXA_FECHAMENTO_EXTRA_ERRO)));
                    } else {
                        listener.onSucesso();
                    }
                }
            }
        };

        // Reset on every execute, so an earlier closing run on the same caller does not block this
        // one.
        activity.getIntent().putExtra(CAIXA_FECHAMENTO_EXTRA_EXECUTOU, false);
        // API 33 and later needs an explicit export flag for receivers registered at runtime;
        // NOT_EXPORTED keeps other apps from sending the result.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(broadcast, new IntentFilter(CAIXA_FECHAMENTO_INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(broadcast, new IntentFilter(CAIXA_FECHAMENTO_INTENT_FILTER));
        }

        final Intent intent = new Intent(activity, CaixaFechamentoActivity.class);
        intent.putExtra(CAIXA_FECHAMENTO_EXTRA_BROADCAST_REGISTERED, true);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FuncoesUteis.setViewScreen(this, R.layout.activity_caixa_fechamento, FuncoesUteis.getOrientation(this));
        FuncoesUteis.setToolbar(this, R.drawable.ic_caixa_fechamento_toolbar);

        try {
            // Throws when there is no open register. The catch then closes the screen with that
            // error.
            ControleCaixa.loadCaixaEmAberto(this);

            // Restored only when the pid matches. A new process, or an empty store, falls through
            // to a fresh CaixaFechamento for the configured register id.
            if (hasSavedInstance()) mCaixaFechamento = (CaixaFechamento) popObject(OBJECT_CAIXA_FECHAMENTO);
            if (mCaixaFechamento == null) mCaixaFechamento = new CaixaFechamento(ControleCaixa.getConfig().getCaixaId());
            // Set again after a restore as well, because the stored object outlives the activity
            // it was created with.
            mCaixaFechamento.setActivity(this);
        } catch (final Exception e) {
            if (getIntent().hasExtra(CAIXA_FECHAMENTO_EXTRA_BROADCAST_REGISTERED)) {
                // The waiting caller receives the error through onErro, and fechar also finishes
                // this activity.
                fechar(e);
            } else {
                exibirErroFinishActivity(e);
            }
        }
    }

    @Override
    protected void onPause() {
        // Sets the closing transition before the activity goes away.
        FuncoesUteis.setAnimacaoFecharActivity(this);
        super.onPause();
    }

    @Override
    protected void onSaveObjects() {
        // Stored before super so the object is in the store before BaseActivity saves the starting
        // intent.
        putObject(OBJECT_CAIXA_FECHAMENTO, mCaixaFechamento);
        super.onSaveObjects();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_caixa_fechamento, menu);
        mMenu = menu;
        // Finalizar starts hidden. It appears only in confirmar, for users who may view the
        // closing result.
        mMenu.findItem(R.id.menu_caixa_fechamento_finalizar).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.menu_caixa_fechamento_confirmar) confirmar();
            if (item.getItemId() == R.id.menu_caixa_fechamento_finalizar) finalizar();
        } catch (Exception e) {
            MensagemView.show(CaixaFechamentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
        // Always returns true, even after an error, so the selection is treated as handled.
        return true;
    }

    private void confirmar() throws Exception {
        mCaixaFechamento.confirmar();
        // With view permission, the user first sees the register result in the fragment and then
        // finalizes by hand. Without it, finalizing happens at once.
        if (ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VisualizarCaixaFechamento)) {
            mMenu.findItem(R.id.menu_caixa_fechamento_confirmar).setVisible(false);
            mMenu.findItem(R.id.menu_caixa_fechamento_finalizar).setVisible(true);
            ((CaixaFechamentoFrag) getSupportFragmentManager().findFragmentById(R.id.CaixaFechamentoActivity_fragCaixaFechamento)).exibirResultadoCaixa();
        } else {
            finalizar();
        }
    }

    private void finalizar() throws Exception {
        mCaixaFechamento.finalizar(new CaixaFechamento.FinalizacaoListener() {
            @Override
            public void onSucesso(boolean imprimir) {
                // Bluetooth printing is used only when it is enabled and a printer name is set.
                // For example, enabled with an empty name falls back to imprimirCaixaFechamento.
                if (imprimir) {
                    if (Parametros.getInstace().getUtilizaImpressoraBluetooth() && !Parametros.getInstace().getImpressoraBluetoothNome().isEmpty()) {
                        imprimir();
                    } else {
                        imprimirCaixaFechamento();
                    }
                } else {
                    fechar();
                }
            }

            @Override
            public void onErro(Exception e) {
                // Plain errors leave the screen open, so the user can try again.
                MensagemView.show(CaixaFechamentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }

            @Override
            public void onErroConexao() {
                // A connection failure still counts as success for the caller. After the warning,
                // fechar() broadcasts with no error extra.
                MensagemView.show(CaixaFechamentoActivity.this, R.string.erro_conexao_dados_sincronizados_posteriormente, MensagemView.MensageTipo.AVISO, new MensagemView.OnMensageClickOK() {

                    @Override
                    public void OnClickOK() {
                        fechar();
                    }
                });
            }
        });

    }

    private void imprimir() {
        // The dialog runs first; printing starts only from its onGetMovimentacaoImpressaoTipo
        // callback.
        MovimentacaoCaixaTipoDialog.show(this, mCaixaFechamento.getCaixa().getId(), new MovimentacaoCaixaTipoDialog.Listener() {
            @Override
            public void onGetMovimentacaoImpressaoTipo() {
                try {
                    imprimirMovimentacaoBluetooth(mCaixaFechamento.getCaixa().getId());
                } catch (Exception e) {
                    MensagemView.show(CaixaFechamentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void onErro(Exception e) {
                MensagemView.show(CaixaFechamentoActivity.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        });
    }

    private void imprimirMovimentacaoBluetooth(final Integer caixaId) throws Exception {
        // A null or zero layout means there is nothing to print. The user is warned and the screen
        // stays open.
        if ((Parametros.getInstace().getLayoutMovimentacaoCaixaInteger() == null) || (Parametros.getInstace().getLayoutMovimentacaoCaixaInteger() == 0)) {
            MensagemView.show(this, R.string.layout_movimentacao_caixa_nao_encontrado, MensagemView.MensageTipo.AVISO);
            return;
        }

        // One-slot array, so the anonymous listener can assign the printer built in the
        // background.
        final BluetoothPrinter[] printer = new BluetoothPrinter[1];

        CustomAsyncTask.execute(this, R.string.imprimindo, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void doInBackground() throws Exception {
                printer[0] = BluetoothPrinterBuilder
                        .getInstance()
                        .setActivity(CaixaFechamentoActivity.this)
                        .setDeviceName(Parametros.getInstace().getImpressoraBluetoothNome())
                        .setPrinterDeviceType(Parametros.getInstace().getImpressoraBluetoothTipo())
                        .setPrinterDeviceListener(new BluetoothPrinter.BluetoothPrinterListener() {
                            @Override
                            public void onBluetoothFail(String erro) {
                                MensagemView.show(CaixaFechamentoActivity.this, CaixaFechamentoActivity.this.getString(R.string.erro_conectar_impressora_bluetooth), MensagemView.MensageTipo.ERRO);
                            }

                            @Override
                            public void onSucesso() {
                                // The screen closes only when the printer reports success; a
                                // Bluetooth failure shows an error and leaves it open.
                                fechar();
                            }
                        })
                        .build();
                new BluetoothPrinterLayoutMovimentacaoCaixa(printer[0], Parametros.getInstace().getLayoutMovimentacaoCaixaInteger(), caixaId).print();
            }

            @Override
            public void onPostExecute() throws Exception {

            }

            @Override
            public void onSucesso() {

            }

            @Override
            public void onErro(Exception e) {
                // Any failure in the background task is shown as a printer connection error,
                // whatever the exception was.
                MensagemView.show(CaixaFechamentoActivity.this, getString(R.string.erro_conectar_impressora_bluetooth), MensagemView.MensageTipo.ERRO);
            }
        });
    }

    private void imprimirCaixaFechamento() {
        ImpressaoMovimentoCaixa.execute(this, mCaixaFechamento.getCaixa().getId(), ImpressaoMovimentoCaixa.ImpressaoTipo.FECHAMENTO, new ImpressaoMovimentoCaixa.Listener() {
            @Override
            public void onSucesso() {
                fechar();
            }

            @Override
            public void onErro(Exception e) {
                // A print failure still closes the screen, but the caller gets onErro with the
                // formatted message instead of onSucesso.
                fechar(new Exception(FuncoesUteis.formatErro(R.string.erro_impressao_fechamento, e)));
            }
        });
    }

    protected void fechar() {
        fechar(null);
    }

    protected void fechar(final Exception e) {
        final Intent intent = new Intent(CAIXA_FECHAMENTO_INTENT_FILTER);
        // Limits delivery to this app, which matches the not-exported receiver registered in
        // execute.
        intent.setPackage(getPackageName());
        // With e null, no extra is added, so the receiver calls onSucesso.
        if (e != null) intent.putExtra(CAIXA_FECHAMENTO_EXTRA_ERRO, e.getMessage());
        // Sent before finish; the receiver lives on the caller activity, so it does not depend on
        // this one staying alive.
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        exibirConfirmacaoCancelar();
    }

    private void exibirConfirmacaoCancelar() {
        // The wording depends on whether the closing was already confirmed.
        String mensagem = mCaixaFechamento.isConfirmado() ?
                getString(R.string.fechamento_caixa_confirmado_cancelar_confirmacao) :
                getString(R.string.fechamento_caixa_cancelar_confirmacao);

        FuncoesUteis.Confirmacao(R.string.Cancelar, mensagem, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling is reported to the caller as an error, so the listener's onErro runs
                // with the cancellation message.
                fechar(new ExceptionRes(R.string.operacao_cancelada_usuario));
            }
        }, null);
    }

    @Override
    public CaixaFechamento onGetCaixaFechamento() {
        return mCaixaFechamento;
    }

    /**
     * Callback for execute; one of its methods runs at most once per execute call.
     */
    public interface Listener {
        void onSucesso();

        void onErro(Exception e);
    }
}
