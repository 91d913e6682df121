/*
 * Runs the payment step of a point-of-sale order and hands the result back to the activity that
 * opened it. execute stores the caller, order and listener in static fields, then starts this
 * activity; onCreate builds or restores a Pagamento and queries the server for the consumer-client
 * ID and the customer's credit record. Saving runs the ValePresentePagamento step, validates, runs
 * the ValePresente step, optionally creates a receivable account through chained dialogs,
 * optionally asks for an exchange/return order, then saves, notifies the listener and finishes. A
 * flag in the caller's intent keeps that notification to a single call.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment;

import com.lanronia.javaandroid.JSONValueType;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONValue;

import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.CobrancaTipoDialog;
import melbeTec.dialog.ContaCorrenteDialog;
import melbeTec.dialog.PedidosTrocaDevolucaoDialog;
import melbeTec.model.pedido.FaturaPrazo;
import melbeTec.model.pedido.Pagamento;
import melbeTec.model.pedido.PedidoLookup;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.valepresente.ValePresente;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamento;
import melbeTec.valepresente.ValePresentePagamentoParcelable;

import java.util.ArrayList;

public class PDVPedidoVendaPagamentoView extends BaseActivity {

    private static final String PEDIDO_PAGAMENTO_EXTRA_PARCELABLE = "pedido_pagamento_extra_parcelable";
    private static final String PEDIDO_PAGAMENTO_EXTRA_EXECUTOU = "pedido_pagamento_extra_executou";
    private static final String PEDIDO_PAGAMENTO_INTENT_FILTER = "pedido_pagamento_intent_filter";
    private static final String OBJECT_PAGAMENTO = "object_pagamento";

    private static final String PEDIDO_ID_EXTRA_NAME = "pedido_id";
    private static final String TIPOS_NAO_SUPORTADOS_EXTRA_NAME = "tipos_nao_suportados";

    private static final String SQL_CONSULTA_PARAMETROS = "SELECT FK_CLIENTE FROM PARAMETROS";
    private static final String SQL_CONSULTA_CONVENIO = "SELECT TRABALHO_DEMITIDO, EMPRESA_CONVENIADA, FK_EMPREGO FROM CADASTRO_CREDIARIO WHERE FK_CADASTRO = :FK_CADASTRO";

    /**
     * Static so that execute, called before this activity exists, can pass the caller, order and
     * listener to it; onCreate and callSucessEvent read them later.
     */
    private static Activity mActivity;
    private static PedidoLookup mPedido;
    private static PagamentoPDVListener mPagamentoPDVListener;

    private Pagamento mPagamento;

    /**
     * Must be used instead of a plain startActivity, because onCreate reads mPedido, which is set
     * only here, when it builds the dialog fragment.
     */
    public static void execute(Activity pActivity, int pPedidoID, PedidoLookup pPedido, ArrayList<TiposComum.TipoPgto> pTiposNaoSuportados, PagamentoPDVListener pPagamentoListener) {
        mPagamentoPDVListener = pPagamentoListener;
        mActivity = pActivity;
        mPedido = pPedido;
        // Cleared on each launch so that callSucessEvent, which sets it to true, can notify the
        // listener again for this payment.
        mActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false);

        Intent vIntent = new Intent(pActivity, PDVPedidoVendaPagamentoView.class);
        vIntent.putExtra(PEDIDO_ID_EXTRA_NAME, pPedidoID);
        vIntent.putExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME, pTiposNaoSuportados);
        pActivity.startActivity(vIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda_pdv_pagamento_view);

        // Only on a fresh start; after recreation the fragment manager brings back the existing
        // dialog fragment.
        if (savedInstanceState == null) {
            final FullscreenDialogFragment frag = PagamentoDialogFragment.Companion.newInstance(mPedido, this);
            frag.setCancelable(false);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, frag, "TAG_FRAGMENT").commit();
        }

        try {
            // A restored Pagamento is kept, and a new one is built only when nothing was restored.
            if (hasSavedInstance()) {
                mPagamento = (Pagamento) popObject(OBJECT_PAGAMENTO);
            }

            if (mPagamento == null) {
                // Defaults to 0 when the extra is absent, as in a launch not made through execute.
                int vPedidoId = getIntent().getIntExtra(PEDIDO_ID_EXTRA_NAME, 0);
                ArrayList<TiposComum.TipoPgto> vTiposNaoSuportados = (ArrayList<TiposComum.TipoPgto>) getIntent().getSerializableExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME);
                mPagamento = new Pagamento(vPedidoId, vTiposNaoSuportados);
            }

            consultarServidor();

        } catch (Exception ex) {
            exibirErroFinishActivity(ex);
        }
    }

    // A ordem das constantes define a posição de cada resultado no retorno do servidor
    private enum SqlConsultaServidor {PARAMETROS, CONVENIO}

    private void consultarServidor() throws Exception {
        // On a restored instance the query is skipped, so the client ID and credit record are
        // whatever the restored Pagamento carries.
        if (hasSavedInstance())
            return;

        final ControleReplicacaoGetRegistrosSQL getRegistrosSQL = new ControleReplicacaoGetRegistrosSQL();
        getRegistrosSQL.setSQLs(getSQLConsultaServidor());
        // Any parse failure or server error shows the message and finishes the activity.
        getRegistrosSQL.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // The result holds one object per SQL, in the order they were sent, so each
                    // enum ordinal indexes its own result.
                    TJSONArray vRegistros = getRegistrosSQL.getResult();
                    mPagamento.setClienteConsumidorID(getClienteConsumidorID(vRegistros));
                    mPagamento.setCadastroCrediario(getCadastroCrediario(vRegistros));
                } catch (Exception ex) {
                    exibirErroFinishActivity(ex);
                }
            }

            @Override
            public void OnErro(String pErro) {
                exibirErroFinishActivity(new Exception(pErro));
            }
        });
        getRegistrosSQL.execute(this);
    }

    private ArrayList<String> getSQLConsultaServidor() throws Exception {
        ArrayList<String> vSQLsAndroid = new ArrayList<>();

        // values() follows declaration order, so PARAMETROS is sent at index 0 and CONVENIO at
        // index 1.
        for (int i = 0; i < SqlConsultaServidor.values().length; i++)
            vSQLsAndroid.add(getSQLConsultaServidor(SqlConsultaServidor.values()[i]));

        return vSQLsAndroid;
    }

    private String getSQLConsultaServidor(SqlConsultaServidor pSqlConsultaServidor) throws Exception {
        switch (pSqlConsultaServidor) {
            case PARAMETROS:
                return SQL_CONSULTA_PARAMETROS;
            case CONVENIO:
                // The placeholder is replaced as text; for customer 42 the clause becomes
                // FK_CADASTRO = 42.
                return SQL_CONSULTA_CONVENIO.replaceAll(":FK_CADASTRO", String.valueOf(mPagamento.getPedido().getCadastro()));

        }

        // Reached only if a constant is added to the enum without a matching case here.
        throw new Exception("Consulta não implementada.");
    }

    private int getClienteConsumidorID(TJSONArray pRegistros) {
        // Reads the first row of the PARAMETROS result; FK_CLIENTE 15 gives 15, while a
        // non-numeric value such as JSON null gives 0.
        TJSONArray vResultado = pRegistros.getAsJsonObject(SqlConsultaServidor.PARAMETROS.ordinal()).getJSONArray("resultado");
        TJSONValue vClienteConsumidorID = vResultado.getAsJsonObject(0).get("FK_CLIENTE").value;

        if (vClienteConsumidorID.getJsonValueType() == JSONValueType.JSONNumber)
            return ((TJSONNumber) vClienteConsumidorID).getValue().intValue();

        return 0;
    }

    private Pagamento.CadastroCrediario getCadastroCrediario(TJSONArray pRegistros) {
        TJSONArray vCadastroCrediarioResultado = pRegistros.getAsJsonObject(SqlConsultaServidor.CONVENIO.ordinal()).getJSONArray("resultado");
        // No row for the order's customer means no credit record, so the Pagamento receives null.
        if (vCadastroCrediarioResultado.size() == 0)
            return null;

        Pagamento.CadastroCrediario vCadastroCrediario = new Pagamento.CadastroCrediario();
        TJSONObject vTJSONObject = vCadastroCrediarioResultado.getAsJsonObject(0);

        // Each column is applied only when it is not null, leaving the CadastroCrediario default
        // otherwise; a flag becomes true only for S in either case, and any other text gives
        // false.
        if (vTJSONObject.get("TRABALHO_DEMITIDO").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setDemitido(vTJSONObject.getString("TRABALHO_DEMITIDO").equalsIgnoreCase("S"));

        if (vTJSONObject.get("EMPRESA_CONVENIADA").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setConvenio(vTJSONObject.getString("EMPRESA_CONVENIADA").equalsIgnoreCase("S"));

        if (vTJSONObject.get("FK_EMPREGO").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setEmpregoID(vTJSONObject.getInt("FK_EMPREGO"));

        return vCadastroCrediario;
    }

    @Override
    protected void onPause() {
        FuncoesUteis.setAnimacaoFecharActivity(this);
        super.onPause();
    }

    @Override
    protected void onSaveObjects() {
        // Stores the current Pagamento under the key that onCreate pops after recreation.
        putObject(OBJECT_PAGAMENTO, mPagamento);
        super.onSaveObjects();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces mPagamento with the given payment, then runs the same ValePresentePagamento step as
     * the save menu item before calling salvar.
     */
    public void salvarDados(Pagamento pPagamento){
        try {
            mPagamento = pPagamento;
            ValePresentePagamento.getInstance().execute(this, mPagamento, new ValePresentePagamento.OnValePresentePagamento() {
                @Override
                public void onSucesso(ValePresentePagamentoParcelable pValePresentePagamentoParcelable) {
                    try{
                        salvar(pValePresentePagamentoParcelable);
                    } catch (Exception vEx){
                        // Only the message text survives; the original exception type and stack
                        // are dropped.
                        throw new RuntimeException(vEx.getMessage());
                    }
                }

                @Override
                public void onError(String pMessage) {
                    // An error from the ValePresentePagamento step is shown as a warning, and
                    // nothing is saved.
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, pMessage, MensagemView.MensageTipo.AVISO);
                }
            });
        } catch (Exception ex) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            // Any other menu item is ignored, and true is returned for every item.
            if (id == R.id.menu_cadastro_salvar) {
                ValePresentePagamento.getInstance().execute(this, mPagamento, new ValePresentePagamento.OnValePresentePagamento() {
                    @Override
                    public void onSucesso(ValePresentePagamentoParcelable pValePresentePagamentoParcelable) {
                        try{
                            salvar(pValePresentePagamentoParcelable);
                        } catch (Exception vEx){
                            throw new RuntimeException(vEx.getMessage());
                        }
                    }

                    @Override
                    public void onError(String pMessage) {
                        MensagemView.show(PDVPedidoVendaPagamentoView.this, pMessage, MensagemView.MensageTipo.AVISO);
                    }
                });
            }
        } catch (Exception ex) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the user confirms; the negative choice has no listener and
        // does nothing.
        FuncoesUteis.Confirmacao(R.string.Cancelar, R.string.cancelar_pagamento_confirmacao, this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PDVPedidoVendaPagamentoView.super.onBackPressed();
                    }
                }, null);
    }

    private void salvar(final ValePresentePagamentoParcelable pValePresentePagamentoParcelable) throws Exception {
        // Validation runs before any dialog, and a failure propagates out of salvar.
        mPagamento.validar();

        ValePresente.OnValePresente vListenerClose = new ValePresente.OnValePresente() {
            @Override
            public void onSucesso(ArrayList<ValePresenteItemParcelable> pValePresenteItemParcelables) {

                // A non-null item sends the flow through gerarConta before setTrocaDevolucao; a
                // null item goes straight on.
                final Pagamento.PagamentoItem vPagamentoItemGerarConta = mPagamento.getPagamentoItemGerarConta();
                final PagamentoParcelable vPagamentoParcelable = new PagamentoParcelable();

                // Extras are attached now; gerarConta and setTrocaDevolucao then set fields on the
                // same vPagamentoParcelable object, and the intent carries it all to
                // callSucessEvent.
                final Intent intent = new Intent(PEDIDO_PAGAMENTO_INTENT_FILTER);
                intent.putParcelableArrayListExtra("vale_presente_item_parcelable", pValePresenteItemParcelables);
                intent.putExtra("vale_presente_pagamento_parcelable", pValePresentePagamentoParcelable);
                intent.putExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE, vPagamentoParcelable);

                if (vPagamentoItemGerarConta != null) {
                    gerarConta(vPagamentoItemGerarConta, vPagamentoParcelable, new GerarContaListener() {
                        @Override
                        public void onSucesso() {
                            try {
                                setTrocaDevolucao(vPagamentoParcelable, intent);
                            } catch (Exception vEx) {
                                MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(vEx), MensagemView.MensageTipo.ERRO);
                            }
                        }
                    });
                } else {
                    try {
                        setTrocaDevolucao(vPagamentoParcelable, intent);
                    } catch (Exception vEx) {
                        throw new RuntimeException(vEx);
                    }
                }
            }

            @Override
            public void onError(String pMessage) {
                MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.formatDoisPontos(R.string.erro_verificar_vale_presente, pMessage), MensagemView.MensageTipo.ERRO);
            }
        };

        ValePresente.getInstance().execute(this, mPagamento.getPedido().getId(), vListenerClose);
    }

    private void setTrocaDevolucao(final PagamentoParcelable pPagamentoParcelable, final Intent pIntent) throws Exception {
        // The order-choice dialog appears only when there is an exchange/return payment item and
        // at least one candidate order; otherwise the ID already held by Pagamento is used.
        if (mPagamento.getPagamentoItemTrocaDevolucao() != null && mPagamento.getPedidosTrocaDevolucao() != null && mPagamento.getPedidosTrocaDevolucao().size() > 0) {
            PedidosTrocaDevolucaoDialog.show(this, mPagamento.getPedidosTrocaDevolucao(), new PedidosTrocaDevolucaoDialog.Listener() {
                @Override
                public void onGetPedido(TJSONObject pPedido) {
                    try {
                        // A null selection saves without setting an exchange order ID on the
                        // parcelable.
                        if (pPedido != null) {
                            // The ID is cast straight to a number, so the chosen row must carry it
                            // as a JSON number.
                            int vPedidoID = ((TJSONNumber) pPedido.get("ID").value).getValue().intValue();
                            pPagamentoParcelable.setTrocaDevolucaoPedidoID(vPedidoID);
                        }

                        executeSave(pIntent);
                    } catch (Exception vEx) {
                        MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(vEx), MensagemView.MensageTipo.ERRO);
                    }
                }
            });
            // Returning here means executeSave runs only from the dialog callback, not a second
            // time.
            return;
        }

        pPagamentoParcelable.setTrocaDevolucaoPedidoID(mPagamento.getTrocaDevolucaoPedidoID());
        executeSave(pIntent);
    }

    private void executeSave(final Intent pIntent) throws Exception {
        // The listener is told only after save succeeds, and finish comes last, so a save
        // exception skips both notification and finish.
        mPagamento.save();
        callSucessEvent(pIntent);
        finish();
    }

    public void callSucessEvent(final Intent pIntent) {
        // The listener is notified at most once per execute: a null intent, no caller, or a flag
        // already true ends the call here.
        if (pIntent == null || mActivity == null || mActivity.getIntent().getBooleanExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false))
            return;

        // Set before calling the listener, so a re-entrant call from it returns early.
        mActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, true);

        if (mPagamentoPDVListener != null) {
            // Reads back the three extras put in salvar, under the same keys.
            PagamentoParcelable vPagamentoParcelable = pIntent.getParcelableExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE);
            ArrayList<ValePresenteItemParcelable> vValePresenteItemParcelables = pIntent.getParcelableArrayListExtra("vale_presente_item_parcelable");
            ValePresentePagamentoParcelable vValePresentePagamentoParcelable = pIntent.getParcelableExtra("vale_presente_pagamento_parcelable");
            mPagamentoPDVListener.onSetPagamento(vPagamentoParcelable, vValePresenteItemParcelables, vValePresentePagamentoParcelable);
        }
    }

    private void gerarConta(final Pagamento.PagamentoItem pPagamentoItem, final PagamentoParcelable pPagamentoParcelable, final GerarContaListener pListener) {
        // Three dialogs run in sequence: collection type, then bank account for the order's
        // company, then the payment-term lookup; the listener fires only when the last one
        // returns.
        CobrancaTipoDialog.show(this, new CobrancaTipoDialog.Listener() {
            @Override
            public void onGetCobrancaTipo(final TiposComum.CobrancaTipo pCobrancaTipo) {
                try {
                    ContaCorrenteDialog.show(PDVPedidoVendaPagamentoView.this, mPagamento.getPedido().getEmpresa(), pCobrancaTipo, new ContaCorrenteDialog.Listener() {
                        @Override
                        public void onGetContaCorrente(final int pContaCorrenteId) {
                            ConsultaView.FaturaPrazo(null, PDVPedidoVendaPagamentoView.this, new DinamicaConsultaView.DinamicaConsultaResult() {
                                @Override
                                public void OnResult(Object pRetorno, Integer pCodigoRetorno) {
                                    pPagamentoParcelable.setGerarConta(true);
                                    pPagamentoParcelable.setCobrancaTipo(pCobrancaTipo);
                                    pPagamentoParcelable.setContaCorrenteID(pContaCorrenteId);
                                    pPagamentoParcelable.setContaCadastroID(getContaCadastroId(pPagamentoItem.getTipoPagamento().getTipo()));
                                    // The lookup result is cast to Integer and used as the
                                    // payment-term ID.
                                    pPagamentoParcelable.setFaturaPrazoID((Integer) pRetorno);
                                    // The account value is the amount of this single payment item.
                                    pPagamentoParcelable.setValorConta(pPagamentoItem.getValor());

                                    pListener.onSucesso();
                                }
                            }, FaturaPrazo.FaturaPrazoTipoConta.RECEBER);
                        }

                        @Override
                        public void onErro(Exception pEx) {
                            // An error at the account step is shown and the flow stops without
                            // calling the listener.
                            MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(pEx), MensagemView.MensageTipo.ERRO);
                        }
                    });
                } catch (Exception vEx) {
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(vEx), MensagemView.MensageTipo.ERRO);
                }
            }
        });
    }

    private int getContaCadastroId(TiposComum.TipoPgto pTipoPgto) {
        // Convênio payments point the account at the employer ID from the credit record; every
        // other type uses the order's customer.
        if (pTipoPgto == TiposComum.TipoPgto.CONVENIO) {
            return mPagamento.getCadastroCrediario().getEmpregoID();
        }

        return mPagamento.getPedido().getCadastro();
    }

    /**
     * Receives the payment details and gift-card data once a save completes.
     */
    public interface PagamentoPDVListener {
        void onSetPagamento(PagamentoParcelable pPagamentoParcelable, ArrayList<ValePresenteItemParcelable> pValePresenteItemParcelables, ValePresentePagamentoParcelable pValePresentePagamentoParcelable);
    }

    /**
     * Signals that gerarConta has filled the account fields on the parcelable.
     */
    public interface GerarContaListener {
        void onSucesso();
    }
}
