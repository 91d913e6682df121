/*
 * Fetches the active cards of one company and card type from the server, then lets the user pick
 * one from a single-choice list. The query reports back through ReplicacaoFinalizada: success
 * passes the result rows to exibirCartoes. Any failure reaches Listener.onErro, including one
 * thrown while building the list. A pick yields the card's numeric ID, and dismissing the list
 * without a pick yields 0.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;

import melbeTec.replicador.consulta.CartaoConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class CartaoDialog {
    public interface Listener {
        void onGetCartao(int cartao);
        void onErro(Exception ex);
    }
    public static void show(final Activity pActivity, int pEmpresa, TiposComum.CartaoTipo pTipo, final Listener pListener) throws Exception {
        final CartaoConsultaServidor cartaoConsulta = new CartaoConsultaServidor();
        cartaoConsulta.setActivity(pActivity);
        cartaoConsulta.setEmpresaInteger(pEmpresa);
        cartaoConsulta.setTipo(pTipo);
        cartaoConsulta.setStatus(TiposComum.CartaoStatus.ATIVO);
        cartaoConsulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    exibirCartoes(pActivity, cartaoConsulta.getResultado(), pListener);
                } catch (Exception e) {
                    pListener.onErro(e);
                }
            }
            @Override
            public void OnErro(String pMensagemErro) {
                pListener.onErro(new Exception(pMensagemErro));
            }
        });
        // Exceptions raised while starting the query propagate out of show rather than reaching
        // onErro.
        cartaoConsulta.consultar();
    }

    private static void exibirCartoes(Activity pActivity, final ArrayList<HashMap<String, String>> pRegistros, final Listener pListener) {
        // An empty result is reported as an error and no dialog opens, so the caller gets no
        // onGetCartao for it.
        if (pRegistros.size()==0) {
            pListener.onErro(new ExceptionRes(R.string.nenhum_cartao_selecionado_forma_pagamento));
            return;
        }

        ArrayList<String> mObjetos = new ArrayList<>();
        for(int i = 0; i< pRegistros.size(); i++) {
            HashMap<String, String> mapCartao = pRegistros.get(i);
            // Each row is shown as "ID - DESCRICAO", so a row with ID 3 and description Debito
            // shows "3 - Debito". List positions match row indexes, which the click handler relies
            // on.
            mObjetos.add(mapCartao.get("ID") + " - " + mapCartao.get("DESCRICAO"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.selecione_cartao);
        builder.setSingleChoiceItems(new ArrayAdapter<>(pActivity, android.R.layout.select_dialog_singlechoice, mObjetos), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                // The dismiss listener is removed before dismissing, so a pick reports only its ID
                // and not an extra onGetCartao(0).
                alertDialog.setOnDismissListener(null);

                dialog.dismiss();
                HashMap<String, String> mapCartao = pRegistros.get(item);
                pListener.onGetCartao((Integer.valueOf(mapCartao.get("ID"))));
            }
        });
        AlertDialog alertDialog = builder.create();
        // Fires for any dismissal that still has this listener attached, such as a back press or a
        // touch outside, and reports 0 to mean no card was chosen.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pListener.onGetCartao(0);
            }
        });
        alertDialog.show();
    }
}
