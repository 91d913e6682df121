/*
 * Resolves which fiscal-document print configuration to use for an order. show queries the server
 * for the configurations linked to the order ID; on completion, exibirConfig picks one. If there
 * are none it raises an error, if there is one it is returned directly, and if there are several
 * the user chooses one from a single-choice dialog. Every result and every failure reaches the
 * caller through Listener.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;

import melbeTec.replicador.consulta.FilaDocFiscalConfigConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class FilaDocFiscalConfigDialog {
    public interface Listener {
        void onGetConfig(int ConfigID);
        void onErro(Exception pErro);
    }

    /**
     * Asynchronous: returns once the query has started, and exceptions from exibirConfig,
     * including the no-configuration case, are routed to onErro rather than thrown from here.
     */
    public static void show(final Activity pActivity, int pPedidoId, final Listener pListener) throws Exception {
        final FilaDocFiscalConfigConsultaServidor consulta = new FilaDocFiscalConfigConsultaServidor();
        consulta.setPedidoId(pPedidoId);
        consulta.setActivity(pActivity);

        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    exibirConfig(pActivity, consulta.getResultado(), pListener);
                } catch (final Exception ex) {
                    pListener.onErro(ex);
                }
            }

            @Override
            public void OnErro(String pErro) {
                pListener.onErro(new Exception(pErro));
            }
        });

        consulta.consultar();
    }

    /**
     * Each record is a map holding at least "ID", parsed with Integer.valueOf, and "DESCRICAO"; a
     * non-numeric ID throws NumberFormatException, which reaches onErro through the catch in show.
     */
    private static void exibirConfig(final Activity pActivity, final ArrayList<HashMap<String, String>> pRegistros, final Listener pListener) throws Exception {
        if (pRegistros.size() == 0) {
            throw new ExceptionRes(R.string.configuracao_impressao_doc_fiscal_inexistente);
        }

        if (pRegistros.size() == 1) {
            pListener.onGetConfig(Integer.valueOf(pRegistros.get(0).get("ID")));
        } else {

            final ArrayList<CharSequence> descricoes = new ArrayList<CharSequence>();

            for(int i = 0; i < pRegistros.size(); i++) {
                descricoes.add(pRegistros.get(i).get("DESCRICAO"));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
            builder.setTitle(R.string.configuracao_impressao);
            // -1 leaves no item preselected; keyId is the tapped index and follows the order of
            // both descricoes and pRegistros, so tapping the second entry returns the ID of
            // pRegistros.get(1). Closing the dialog without tapping never calls the listener.
            builder.setSingleChoiceItems(new ArrayAdapter(pActivity, android.R.layout.select_dialog_singlechoice, descricoes), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int keyId) {
                    dialog.dismiss();
                    pListener.onGetConfig(Integer.valueOf(pRegistros.get(keyId).get("ID")));
                }
            });

            builder.create().show();
        }
    }
}
