/*
 * Collects and saves the payment of a sales order on a dedicated screen and hands the result back
 * to the screen that opened it. `execute` stores the caller and its listener in static fields,
 * because an Intent cannot carry a listener. The new instance builds or restores a `Pagamento`
 * and, on first creation only, loads the client and credit-register data from the server. Saving
 * runs as a chain of callbacks: a gift-voucher payment check, validation, a gift-voucher check,
 * optional account-generation dialogs, an optional exchange/return order choice, and then save,
 * notify and finish.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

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
import melbeTec.fragment.PedidoVendaPagamentoFrag;
import melbeTec.model.pedido.FaturaPrazo;
import melbeTec.model.pedido.Pagamento;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.valepresente.ValePresente;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamento;
import melbeTec.valepresente.ValePresentePagamentoParcelable;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PedidoVendaPagamentoView extends BaseActivity implements PedidoVendaPagamentoFrag.Listener {

  /**
   * Flag stored on the caller's Intent. `execute` resets it to false and `callSucessEvent` sets it
   * to true, so the listener fires at most once per `execute` call.
   */
  private static final String PEDIDO_PAGAMENTO_EXTRA_EXECUTOU = "pedido_pagamento_extra_executou";
  private static final String PEDIDO_PAGAMENTO_EXTRA_PARCELABLE = "pedido_pagamento_extra_parcelable";
  /**
   * Used only as the action of an Intent that carries the result extras into `callSucessEvent`;
   * that Intent is never broadcast.
   */
  private static final String PEDIDO_PAGAMENTO_INTENT_FILTER = "pedido_pagamento_intent_filter";
  private static final String PEDIDO_ID_EXTRA_NAME = "pedido_id";
  private static final String TIPOS_NAO_SUPORTADOS_EXTRA_NAME = "tipos_nao_suportados";
  private static final String OBJECT_PAGAMENTO = "object_pagamento";

  private static final String SQL_CONSULTA_PARAMETROS = "SELECT FK_CLIENTE " +
                                                        "FROM PARAMETROS";

  /**
   * `:FK_CADASTRO` is replaced by plain text substitution in `getSQLConsultaServidor`. For
   * example, cadastro 42 gives "WHERE FK_CADASTRO = 42".
   */
  private static final String SQL_CONSULTA_CONVENIO = "SELECT TRABALHO_DEMITIDO, " +
                                                      "EMPRESA_CONVENIADA, " +
                                                      "FK_EMPREGO " +
                                                      "FROM CADASTRO_CREDIARIO " +
                                                      "WHERE FK_CADASTRO = :FK_CADASTRO";

  private Pagamento mPagamento;
  /**
   * Static so that `callSucessEvent`, running in the new activity instance, can reach the listener
   * and caller given to `execute`.
   */
  private static PagamentoListener mPagamentoListener;
  private static Activity mActivity;

  public static void execute(Activity pActivity,
                             int pPedidoID,
                             ArrayList<TiposComum.TipoPgto> pTiposNaoSuportados,
                             PagamentoListener pPagamentoListener) {

    mPagamentoListener = pPagamentoListener;
    mActivity = pActivity;

    // Clears the delivery flag left by any earlier payment, so this run can notify the listener
    // again.
    pActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false);
    Intent intent = new Intent(pActivity, PedidoVendaPagamentoView.class);
    intent.putExtra(PEDIDO_ID_EXTRA_NAME, pPedidoID );
    intent.putExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME, pTiposNaoSuportados);

    pActivity.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle pOIS) {
    super.onCreate(pOIS);

    FuncoesUteis.setViewScreen(this, R.layout.activity_venda_pagamento_view, FuncoesUteis.getOrientation(this));
    FuncoesUteis.setToolbar(this, R.drawable.ic_pagamento);

    try {
      // A restored `Pagamento` takes priority. The order id and unsupported payment types from the
      // Intent are only used when nothing was saved. A missing order id defaults to 0.
      if(hasSavedInstance())
        mPagamento = (Pagamento) popObject(OBJECT_PAGAMENTO);

      if(mPagamento == null) {
        int mPedidoID = getIntent().getIntExtra(PEDIDO_ID_EXTRA_NAME, 0);
        ArrayList<TiposComum.TipoPgto> mTiposNaoSuportados = (
          ArrayList<TiposComum.TipoPgto>) getIntent().getSerializableExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME);

        mPagamento = new Pagamento(mPedidoID, mTiposNaoSuportados);
      }

      // Any failure while building or querying shows the error and closes the screen, since the
      // payment cannot proceed without this data.
      consultarServidor();
    } catch (Exception e) {
      exibirErroFinishActivity(e);
    }
  }

  private void consultarServidor() throws Exception {
    // Skipped on recreation, so a restored `Pagamento` is not queried again.
    if(hasSavedInstance())
      return;

    final ControleReplicacaoGetRegistrosSQL getRegistrosSQL = new ControleReplicacaoGetRegistrosSQL();

    getRegistrosSQL.setSQLs(getSQLConsultaServidor());
    // Both results are applied together on success. A parse failure or a server error closes the
    // screen through `exibirErroFinishActivity`.
    getRegistrosSQL.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
      @Override public void OnSucesso() {
        try {
          TJSONArray jsonArray = getRegistrosSQL.getResult();

          mPagamento.setClienteConsumidorID(getClienteConsumidorID(jsonArray));
          mPagamento.setCadastroCrediario(getCadastroCrediario(jsonArray));
        } catch (Exception ex) {
          exibirErroFinishActivity(ex);
        }
      }
      @Override public void OnErro(String pErro) {
        exibirErroFinishActivity(new Exception(pErro));
      }
    });

    getRegistrosSQL.execute(this);
  }

  /**
   * The declaration order matters. `getSQLConsultaServidor()` sends the queries in `values()`
   * order, and the result parsers index the returned array by `ordinal()`. Reordering these
   * constants without changing both sides would mix up the results.
   */
  private enum SqlConsultaServidor {
    PARAMETROS,
    CONVENIO
  }

  private ArrayList<String> getSQLConsultaServidor() throws Exception {
    ArrayList<String> mSQLs = new ArrayList<>();

    for(int i=0; i<SqlConsultaServidor.values().length; i++) {
      String mSQL = getSQLConsultaServidor(SqlConsultaServidor.values()[i]);

      mSQLs.add(mSQL);
    }

    return mSQLs;
  }

  private String getSQLConsultaServidor(SqlConsultaServidor pSQL) throws Exception {
    switch(pSQL) {
      case CONVENIO: {
        return SQL_CONSULTA_CONVENIO.replaceAll(":FK_CADASTRO", String.valueOf(mPagamento.getPedido().getCadastro()));
      }
      case PARAMETROS: {
        return SQL_CONSULTA_PARAMETROS;
      }
      default: throw new Exception("Consulta não implementada.");
    }
  }

  /**
   * Reads FK_CLIENTE from the first row of the PARAMETROS result. It returns 0 when the value is
   * not a JSON number, for example when it is null.
   */
  private int getClienteConsumidorID(TJSONArray pJSONArray) {
    TJSONObject mJSONObject = pJSONArray.getAsJsonObject(SqlConsultaServidor.PARAMETROS.ordinal());
    TJSONObject mResultado = mJSONObject.getJSONArray("resultado").getAsJsonObject(0);
    TJSONValue mValue = mResultado.get("FK_CLIENTE").value;

    if(mValue.getJsonValueType() == JSONValueType.JSONNumber)
      return ((TJSONNumber) mValue).getValue().intValue();

    return 0;
  }

  /**
   * Returns null when the customer has no credit-register row. Each field is set only when its
   * column is not JSON null, so null columns keep the defaults of `CadastroCrediario`. A flag is
   * true only for "S", compared case-insensitively.
   */
  private Pagamento.CadastroCrediario getCadastroCrediario(TJSONArray pJSONArray) {
    TJSONObject mJSONObject = pJSONArray.getAsJsonObject(SqlConsultaServidor.CONVENIO.ordinal());
    TJSONArray mConveniado = mJSONObject.getJSONArray("resultado");

    if(mConveniado.size() == 0)
      return null;

    Pagamento.CadastroCrediario cadastroCrediario = new Pagamento.CadastroCrediario();
    mJSONObject = mConveniado.getAsJsonObject(0);

    if(mJSONObject.get("TRABALHO_DEMITIDO").value.getJsonValueType() != JSONValueType.JSONNull)
      cadastroCrediario.setDemitido(mJSONObject.getString("TRABALHO_DEMITIDO").equalsIgnoreCase("S"));

    if(mJSONObject.get("EMPRESA_CONVENIADA").value.getJsonValueType() != JSONValueType.JSONNull)
      cadastroCrediario.setConvenio(mJSONObject.getString("EMPRESA_CONVENIADA").equalsIgnoreCase("S"));

    if(mJSONObject.get("FK_EMPREGO").value.getJsonValueType() != JSONValueType.JSONNull)
      cadastroCrediario.setEmpregoID(mJSONObject.getInt("FK_EMPREGO"));

    return cadastroCrediario;
  }

  @Override
  protected void onPause() {
    FuncoesUteis.setAnimacaoFecharActivity(this);

    super.onPause();
  }

  @Override
  protected void onSaveObjects() {
    // Stores the whole `Pagamento` so that `onCreate` can restore it with `popObject` instead of
    // rebuilding it and querying again.
    putObject(OBJECT_PAGAMENTO, mPagamento);

    super.onSaveObjects();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu pMenu) {
    getMenuInflater().inflate(R.menu.menu_cadastro, pMenu);

    return super.onCreateOptionsMenu(pMenu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem pMenuItem) {

    try {
      if (pMenuItem.getItemId() == R.id.menu_cadastro_salvar)
        ValePresentePagamento.getInstance()
          .execute(this, mPagamento, new ValePresentePagamento.OnValePresentePagamento() {
            @Override public void onSucesso(ValePresentePagamentoParcelable pValePresentePagamentoParcelable) {
              try {
                salvar(pValePresentePagamentoParcelable);
              } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
              }
            }

            @Override public void onError(String pErro) {
              MensagemView.show(PedidoVendaPagamentoView.this, pErro, MensagemView.MensageTipo.AVISO);
            }
        });
    } catch (Exception e) {
      MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
    }

    return true;
  }

  @Override
  public void onBackPressed() {
    // The screen closes only when the user confirms. The null negative listener leaves the payment
    // open.
    FuncoesUteis.Confirmacao(R.string.Cancelar,
                             R.string.cancelar_pagamento_confirmacao,
                             this, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        PedidoVendaPagamentoView.super.onBackPressed();
    }}, null);
  }

  /**
   * Validation runs before any server call, so an invalid payment throws here and the flow stops.
   * After the gift-voucher check succeeds, the result Intent is filled with the voucher extras and
   * an empty `PagamentoParcelable`. Account generation and the exchange choice then fill that
   * parcelable in place before it is read back in `callSucessEvent`.
   */
  private void salvar(final ValePresentePagamentoParcelable pValePresentePagamentoParcelable) throws Exception {
    mPagamento.validar();

    ValePresente.OnValePresente valePresenteListener = new ValePresente.OnValePresente() {
      @Override public void onSucesso(ArrayList<ValePresenteItemParcelable> pValePresenteItemParcelables) {
        final Pagamento.PagamentoItem pagamentoItem = mPagamento.getPagamentoItemGerarConta();
        final PagamentoParcelable pagamentoParcelable = new PagamentoParcelable();

        final Intent intent = new Intent(PEDIDO_PAGAMENTO_INTENT_FILTER);

        intent.putParcelableArrayListExtra("vale_presente_item_parcelable", pValePresenteItemParcelables);
        intent.putExtra("vale_presente_pagamento_parcelable", pValePresentePagamentoParcelable);

        intent.putExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE, pagamentoParcelable);

        // A payment item that requires an account first goes through the `gerarConta` dialog
        // chain. The exchange/return step and the save run only when that chain completes.
        if(pagamentoItem != null) {
          GerarContaListener listener = new GerarContaListener() {
            @Override public void onSucesso() {
              try {
                setTrocaDevolucao(pagamentoParcelable, intent);
              } catch (Exception ex) {
                MensagemView.show(PedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
              }
            }
          };

          gerarConta(pagamentoItem, pagamentoParcelable, listener);

        } else {
          try {
            setTrocaDevolucao(pagamentoParcelable, intent);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      }

      @Override public void onError(String pErro) {
        pErro = FuncoesUteis.formatDoisPontos(R.string.erro_verificar_vale_presente, pErro);

        MensagemView.show(PedidoVendaPagamentoView.this, pErro, MensagemView.MensageTipo.ERRO);
      }
    };

    ValePresente.getInstance().execute(this, getIntent().getIntExtra(PEDIDO_ID_EXTRA_NAME, 0), valePresenteListener);
  }

  private void setTrocaDevolucao(final PagamentoParcelable pPagamentoParcelable,
                                 final Intent pIntent) throws Exception {

    // With no exchange/return payment item, or no candidate orders, the order id comes straight
    // from `mPagamento` and the save runs at once. Otherwise the user picks an order in a dialog.
    if(mPagamento.getPagamentoItemTrocaDevolucao() == null ||
       mPagamento.getPedidosTrocaDevolucao() == null ||
       mPagamento.getPedidosTrocaDevolucao().size() <= 0) {

      pPagamentoParcelable.setTrocaDevolucaoPedidoID(mPagamento.getTrocaDevolucaoPedidoID());

      executeSave(pIntent);

      return;
    }

    PedidosTrocaDevolucaoDialog.show(
      this, mPagamento.getPedidosTrocaDevolucao(), new PedidosTrocaDevolucaoDialog.Listener() {
      @Override public void onGetPedido(TJSONObject pPedido) {
        try {
          // A null selection still saves, but leaves the exchange order id unset on the
          // parcelable.
          if(pPedido != null) {
            int mPedidoId = ((TJSONNumber)pPedido.get("ID").value).getValue().intValue();

            pPagamentoParcelable.setTrocaDevolucaoPedidoID(mPedidoId);
          }
          executeSave(pIntent);

        } catch (Exception ex) {
          MensagemView.show(PedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }});
  }

  /**
   * Persists the payment first. If `save()` throws, the listener is not notified and the screen
   * stays open, because the exception reaches the caller's handler.
   */
  private void executeSave(Intent pIntent) throws Exception {
    mPagamento.save();

    callSucessEvent(pIntent);

    finish();
  }

  public void callSucessEvent(Intent pIntent) {
    // Delivers the result only if there is an Intent, the caller is still known (a process that
    // was killed and restored has lost it, and its listener with it) and the caller's flag is still
    // false. The flag is set before the listener runs, so a repeated call does nothing. The
    // payment, voucher items and voucher payment are read back from the Intent extras.
    if(pIntent != null && mActivity != null && !mActivity.getIntent().getBooleanExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false)) {
      mActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, true);

      if (mPagamentoListener != null) {
        PagamentoParcelable mPagamentoParcelable = pIntent.getParcelableExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE);
        ArrayList<ValePresenteItemParcelable> mValePresenteItemParcelables =
            pIntent.getParcelableArrayListExtra("vale_presente_item_parcelable");
        ValePresentePagamentoParcelable mValePresentePagamentoParcelable =
            pIntent.getParcelableExtra("vale_presente_pagamento_parcelable");

        mPagamentoListener.onSetPagamento(mPagamentoParcelable, mValePresenteItemParcelables, mValePresentePagamentoParcelable);
      }
    }
  }

  /**
   * Runs three dialogs in sequence: charge type, then a checking account of the order's company
   * for that charge type, then a receivable payment-term search. The parcelable is filled and
   * `pListener` is called only from the last callback. Until every step returns a value, nothing
   * is marked for account generation.
   */
  private void gerarConta(final Pagamento.PagamentoItem pPagamentoItem,
                          final PagamentoParcelable pPagamentoParcelable,
                          final GerarContaListener pListener) {

    CobrancaTipoDialog.Listener cobrancaTipoListener = new CobrancaTipoDialog.Listener() {
      @Override public void onGetCobrancaTipo(final TiposComum.CobrancaTipo pCobrancaTipo) {
        try {
          ContaCorrenteDialog.Listener contaCorrenteListener = new ContaCorrenteDialog.Listener() {
            @Override public void onGetContaCorrente(final int pContaCorrenteId) {

              DinamicaConsultaView.DinamicaConsultaResult listener = new DinamicaConsultaView.DinamicaConsultaResult() {
                @Override public void OnResult(Object pFaturaPrazoId, Integer pProcessar) {
                  pPagamentoParcelable.setGerarConta(true);
                  pPagamentoParcelable.setCobrancaTipo(pCobrancaTipo);
                  pPagamentoParcelable.setContaCorrenteID(pContaCorrenteId);
                  pPagamentoParcelable.setContaCadastroID(getContaCadastroId(pPagamentoItem.getTipoPagamento().getTipo()));
                  // The search result arrives as an `Object` and is cast to `Integer` for the
                  // payment-term id.
                  pPagamentoParcelable.setFaturaPrazoID((Integer) pFaturaPrazoId);
                  pPagamentoParcelable.setValorConta(pPagamentoItem.getValor());

                  pListener.onSucesso();
                }
              };

              ConsultaView.FaturaPrazo(null, PedidoVendaPagamentoView.this,listener, FaturaPrazo.FaturaPrazoTipoConta.RECEBER);
            }

            @Override public void onErro(Exception pException) {
              MensagemView.show(PedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(pException), MensagemView.MensageTipo.ERRO);
            }
          };

          ContaCorrenteDialog.show(
            PedidoVendaPagamentoView.this, mPagamento.getPedido().getEmpresa(), pCobrancaTipo, contaCorrenteListener);

        } catch (Exception e) {
          MensagemView.show(PedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
      }
    };

    CobrancaTipoDialog.show(PedidoVendaPagamentoView.this, cobrancaTipoListener);
  }

  /**
   * Convenio payments are charged to the employer id from the credit register. Every other type is
   * charged to the order's own customer register.
   */
  private int getContaCadastroId(TiposComum.TipoPgto pTipoPgto) {
    return pTipoPgto == TiposComum.TipoPgto.CONVENIO ?
      mPagamento.getCadastroCrediario().getEmpregoID() :
      mPagamento.getPedido().getCadastro();
  }

  @Override
  public Pagamento onGetPagamento() {
    return mPagamento;
  }

  public interface PagamentoListener {
    void onSetPagamento(PagamentoParcelable pPagamentoParcelable,
                        ArrayList<ValePresenteItemParcelable> pValePresenteItemParcelables,
                        ValePresentePagamentoParcelable pValePresentePagamentoParcelable);
  }

  public interface GerarContaListener {
    void onSucesso();
  }
}
