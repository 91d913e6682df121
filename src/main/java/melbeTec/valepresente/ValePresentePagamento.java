/*
 * Checks a gift voucher used as a payment. It finds the single voucher payment line with a
 * positive value, asks the user for the code and looks it up on the server. It reports the code
 * with the order id when the voucher is sold, not expired and worth exactly the paid amount.
 * execute leads to showValePresenteCodigo, whose dialog callback calls consultarServidor, and the
 * server callback ends the run through the OnValePresentePagamento listener; the activity, payment
 * and voucher line are kept in static fields of the singleton between these calls.
 */
package melbeTec.valepresente;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.util.br.Formatadores;

import melbeTec.bd.pedido.dialog.ValePresenteCodigoPagamentoDialog;
import melbeTec.model.pedido.Pagamento;
import melbeTec.replicador.consulta.PedidoValePresenteItensConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ValePresentePagamento {

    private static ValePresentePagamento mInstance = null;
    private static Activity mActivity;
    private static Pagamento mPagamento;
    private OnValePresentePagamento mListener = null;
    /**
     * The voucher payment line found by execute; its value is compared with the value returned by
     * the server.
     */
    private static Pagamento.PagamentoItem mPagamentoValePresente;

    public static ValePresentePagamento getInstance() {
        if (mInstance == null) {
            mInstance = new ValePresentePagamento();
        }

        return mInstance;
    }

    public interface OnValePresentePagamento {
        void onError(String error);
        void onSucesso(ValePresentePagamentoParcelable valePresentePagamento);
    }

    /**
     * Counts payment lines of the voucher type with a value above zero. None means no check and
     * onSucesso(null), more than one is refused with an error, and exactly one opens the code
     * dialog. The counting loop runs outside the try, so an exception there is thrown to the
     * caller instead of reaching onError.
     */
    public void execute(Activity pActivity, Pagamento pPagamento, OnValePresentePagamento listener) throws Exception {
        int cValePresente = 0;

        for (int i = 0; i < pPagamento.getPagamentoItemCount(); i++) {
            if (pPagamento.getPagamentoItem(i).getTipoPagamento().getTipo() == TiposComum.TipoPgto.VALEPRESENTE && pPagamento.getPagamentoItem(i).getValor() > 0) {
                // When several lines match, the last one is kept, but that case is rejected below.
                mPagamentoValePresente = pPagamento.getPagamentoItem(i);
                cValePresente++;
            }
        }

        try {
            mPagamento = pPagamento;
            mListener = listener;
            mActivity = pActivity;

            if (cValePresente == 0) {
                mActivity = null;
                mListener.onSucesso(null);
            } else if (cValePresente > 1) {
                throw new ExceptionRes(R.string.validacao_forma_pagamento_vale_presente);
            } else {
                showValePresenteCodigo();
            }

        } catch (Exception e) {
            mActivity = null;
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
        }
    }

    public void showValePresenteCodigo() {

        // The code from the dialog is upper-cased before the query, so both the filter and the
        // CODIGO comparison use the upper-case form.
        ValePresenteCodigoPagamentoDialog.show(mActivity, "Insira o código do vale presente", new ValePresenteCodigoPagamentoDialog.ProdutoCodigoValePresentePagamentoListener() {
                    @Override
                    public void onSetCodigo(String pCodigo) {
                        consultarServidor(pCodigo.toUpperCase());
                    }
                });
    }

    public void consultarServidor(final String pCodigo){
        final PedidoValePresenteItensConsultaServidor consulta = new PedidoValePresenteItensConsultaServidor();
        consulta.setActivity(mActivity);
        consulta.addFiltro(pCodigo);

        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            public void OnSucesso() {
                // The activity is released as soon as the query returns, before the result is
                // checked.
                mActivity = null;
                try {
                    ArrayList<HashMap<String, String>> resultado = consulta.getResultado();

                    // Only rows whose CODIGO equals the code are checked, in this order: expiry,
                    // then EM_ESTOQUE (refused as not sold), then UTILIZADO (refused as already
                    // used), then value. An unexpired VENDIDO row with an equal VALOR passes.
                    // Example: VALOR "25,50" becomes 25.5 and must equal the value of the payment
                    // line.
                    for (int i = 0; i < resultado.size(); i++) {
                        if (pCodigo.equals(resultado.get(i).get("CODIGO")) && new Date(System.currentTimeMillis()).getTime() > Date.parse(Formatadores.getInstance().formataDataSqliteStringToDate(resultado.get(i).get("DATA_VALIDADE")))) {
                            throw new ExceptionRes(R.string.codigo_x_ja_expirou, pCodigo);
                        } else if (pCodigo.equals(resultado.get(i).get("CODIGO")) && ValePresente.ValePresenteStatus.values()[Integer.valueOf(resultado.get(i).get("STATUS"))] == ValePresente.ValePresenteStatus.EM_ESTOQUE) {
                            throw new ExceptionRes(R.string.codigo_x_nao_vendido, pCodigo);
                        } else if (pCodigo.equals(resultado.get(i).get("CODIGO")) && ValePresente.ValePresenteStatus.values()[Integer.valueOf(resultado.get(i).get("STATUS"))] == ValePresente.ValePresenteStatus.UTILIZADO) {
                            throw new ExceptionRes(R.string.codigo_x_ja_foi_y, pCodigo, ValePresente.ValePresenteStatus.values()[Integer.valueOf(resultado.get(i).get("STATUS"))].toString());
                        } else if (pCodigo.equals(resultado.get(i).get("CODIGO")) && mPagamentoValePresente.getValor() != Float.valueOf(resultado.get(i).get("VALOR").replace(",", "."))) {
                            throw new ExceptionRes(R.string.valor_informado_pagamento_diferente_vale_presente);
                        }
                    }

                    // An empty result means the server does not know the code.
                    if (resultado.size() == 0) {
                        throw new ExceptionRes(R.string.vale_presente_nao_encontrado_codigo_x, pCodigo);
                    }

                    ValePresentePagamentoParcelable valePresentePagamento = new ValePresentePagamentoParcelable();
                    valePresentePagamento.setCodigo(pCodigo);
                    // The success result carries the upper-cased code and the id of the order that
                    // owns the payment.
                    valePresentePagamento.setPedidoId(mPagamento.getPedido().getId());
                    mListener.onSucesso(valePresentePagamento);

                } catch (Exception e) {
                    if (mListener != null) {
                        mListener.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void OnErro(String error) {
                mActivity = null;
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });
        // The query starts only after the callback has been registered.
        consulta.consultar();
    }
}
