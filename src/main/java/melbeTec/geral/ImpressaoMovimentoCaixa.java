/*
 * Asks whether to print a cash-register movement or closing receipt and, if the user accepts,
 * sends it to a chosen printer. execute builds an instance that first queries PARAMETROS_IMPRESSO
 * for the company's layout setting. A missing or zero layout ends quietly with success; otherwise
 * a confirmation dialog leads to fetching the printer list, then a single-choice printer dialog,
 * then the print request. Each step runs asynchronously and continues in its completion callback,
 * and the layout id found by the query is kept in mLayoutId for the print request. Screen
 * orientation is locked at the start, and the shown paths finish in onSucesso or onErro, which
 * unlock it and notify the listener.
 */
package melbeTec.geral;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONValue;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistros;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixa;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaMovimento;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;

public class ImpressaoMovimentoCaixa {
    private final Activity mActivity;
    private final int mId;
    private final ImpressaoTipo mTipo;
    /**
     * Filled by existeLayoutImpressao; it stays 0 when no numeric layout value was found, and 0
     * means nothing is printed.
     */
    private int mLayoutId;
    private final Listener mListener;

    /**
     * Each constant names the PARAMETROS_IMPRESSO columns its query reads. MOVIMENTACAO leaves the
     * type and fixed-model columns empty because its query selects only the layout column.
     */
    public enum ImpressaoTipo {
        MOVIMENTACAO("", "FK_SANGRIA_SUPRIMENTO_LAYOUT", "", R.string.caixa_movimentacao_impressao_confirmacao),
        FECHAMENTO("MOVIMENTACAO_CAIXA_TIPOIMP", "FK_MOVIMENTACAO_CAIXA_LAYOUT", "MOVIMENTACAO_CAIXA_MODELO", R.string.caixa_movimentacao_fechamento_confirmacao);

        private final String mCampoLayout;
        private final String mCampoModeloFixo;
        private final String mTipoLayout;
        private final int mMensagemConfirmacao;

        ImpressaoTipo(final String tipoLayout, final String campoLayout, final String campoModeloFixo, final int mensagemConfirmacao) {
            this.mCampoLayout = campoLayout;
            this.mMensagemConfirmacao = mensagemConfirmacao;
            this.mCampoModeloFixo = campoModeloFixo;
            this.mTipoLayout = tipoLayout;
        }

        private String getTipoLayout() {
            return mTipoLayout;
        }

        private String getCampoLayout() {
            return mCampoLayout;
        }

        private String getCampoModeloFixo() {
            return mCampoModeloFixo;
        }

        /**
         * The resource id is resolved through the application context at each call rather than
         * being stored as text.
         */
        public String getMensagemConfirmacao() {
            return ApplicationContext.get().getString(mMensagemConfirmacao);
        }
    }

    /**
     * Failures thrown while starting the query go to the static onErro, so orientation is unlocked
     * and the listener is told. Later failures arrive through the callbacks.
     */
    public static void execute(final Activity activity, final int id, final ImpressaoTipo tipo, final Listener listener) {
        try {
            new ImpressaoMovimentoCaixa(activity, id, tipo, listener).executeImpressao();
        } catch (Exception e) {
            onErro(e, listener, activity);
        }
    }

    private ImpressaoMovimentoCaixa(final Activity activity, final int id, final ImpressaoTipo tipo, final Listener listener) {
        this.mActivity = activity;
        this.mId = id;
        this.mTipo = tipo;
        this.mListener = listener;
    }

    private void executeImpressao() {
        // Released only in onSucesso or onErro, so each path through the callbacks must end in one
        // of them to free the orientation again.
        GenericUtils.lockOrientationChange(mActivity);

        final ControleReplicacaoGetRegistros consulta = new ControleReplicacaoGetRegistros();

        // FECHAMENTO reads three columns because the closing receipt can use either a fixed model
        // or a layout, chosen by the type column.
        if (mTipo == ImpressaoTipo.FECHAMENTO) {
            // The aliases MODELO_TIPO, FIXO_ID and LAYOUT_ID are the keys existeLayoutImpressao
            // reads from the first row; the company id is concatenated into the SQL as an integer.
            consulta.setSQL("SELECT  (" + mTipo.getTipoLayout() + ")MODELO_TIPO, (" + mTipo.getCampoModeloFixo() + ")FIXO_ID, " +
                    "(" + mTipo.getCampoLayout() + ")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO " +
                    "WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());
        } else if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            consulta.setSQL("SELECT  (" + mTipo.getCampoLayout() + ")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO " +
                    "WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());
        }

        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            public void OnSucesso() {
                try  {

                    // A configured layout leads to the confirmation dialog, while no layout counts
                    // as success without printing.
                    if (existeLayoutImpressao(consulta.getResult())) {
                        confirmarImpressao();
                    } else {
                        onSucesso();
                    }
                } catch (Exception e) {
                    onErro(e);
                }
            }

            public void OnErro(String msg) {
                onErro(new Exception(msg));
            }
        });

        consulta.execute(mActivity);
    }

    private void confirmarImpressao() {

        // Yes continues to the printer list; No finishes with success, since declining to print is
        // not treated as an error.
        FuncoesUteis.Confirmacao(R.string.impressao,
                mTipo.getMensagemConfirmacao(),
                mActivity,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getImpressoras();
                        } catch (Exception e) {
                            onErro(e);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onSucesso();
                    }
                });
    }

    /**
     * Only the first row is read. For FECHAMENTO the MODELO_TIPO number indexes
     * TipoModeloImpressao: a FIXO model takes FIXO_ID and a LAYOUT model takes LAYOUT_ID. Any
     * other model, or a non-numeric type, leaves opcao null. An index beyond the enum throws, and
     * the caller's catch routes it to onErro.
     */
    private boolean existeLayoutImpressao(final TJSONArray data) throws Exception {
        if (data == null || data.size() == 0) {
            // An empty result means the company has no print-parameters row, and this is reported
            // as an error rather than skipped.
            throw new ExceptionRes(R.string.impossivel_carregar_layout_impressao);
        }

        TJSONValue opcao = null;
        if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            opcao = ((TJSONObject) data.get(0)).get("LAYOUT_ID").value;
        } else if (mTipo == ImpressaoTipo.FECHAMENTO) {

            final TJSONValue tipoModelo = ((TJSONObject) data.get(0)).get("MODELO_TIPO").value;
            if (tipoModelo instanceof TJSONNumber) {
                if (TiposComum.TipoModeloImpressao.values()[((TJSONNumber) tipoModelo).getValue().intValue()] == TiposComum.TipoModeloImpressao.FIXO) {
                    opcao = ((TJSONObject) data.get(0)).get("FIXO_ID").value;
                } else if (TiposComum.TipoModeloImpressao.values()[((TJSONNumber) tipoModelo).getValue().intValue()] == TiposComum.TipoModeloImpressao.LAYOUT) {
                    opcao = ((TJSONObject) data.get(0)).get("LAYOUT_ID").value;
                }
            }
        }

        // A null or non-numeric value leaves mLayoutId at 0, so the method returns false. For
        // example, LAYOUT_ID 5 gives mLayoutId 5 and returns true.
        if (opcao instanceof TJSONNumber) {
            mLayoutId = ((TJSONNumber) opcao).getValue().intValue();
        }

        return mLayoutId != 0;
    }

    private void getImpressoras() {
        final ControleReplicacaoGetImpressoras impressoras = new ControleReplicacaoGetImpressoras();

        impressoras.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            public void OnSucesso() {
                try {
                    // A missing or empty list is turned into an exception, so the flow ends
                    // through onErro instead of showing an empty dialog.
                    if (impressoras.getImpressoras() != null && impressoras.getImpressoras().size() > 0) {
                        showImpressoras(impressoras.getImpressoras());
                    } else {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    onErro(e);
                }
            }

            public void OnErro(String msg) {
                onErro(new Exception(msg));
            }
        });

        impressoras.execute(mActivity);
    }

    private void showImpressoras(final ArrayList<String> impressoras) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setTitle(R.string.selecione_impressora);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                mActivity,
                android.R.layout.select_dialog_singlechoice,
                impressoras);

        // -1 starts with nothing checked. Picking a printer removes the dismiss listener before
        // dismissing, so the selection is not also reported as a cancellation.
        alert.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                ((AlertDialog) dialog).setOnDismissListener(null);
                dialog.dismiss();
                imprimir(impressoras.get(which));
            }
        });

        AlertDialog alertDialog = alert.create();

        // Any other way of closing the dialog, such as Back or a tap outside it, ends the flow as
        // a user-cancellation error.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                onErro(new ExceptionRes(R.string.operacao_cancelada_usuario));
            }
        });

        alertDialog.show();
    }

    /**
     * mId is the movement item id for MOVIMENTACAO and the caixa id for FECHAMENTO. Both requests
     * share the printer name, the layout id found earlier and the same completion handling.
     */
    private void imprimir(final String impressora) {
        ControleReplicacaoImpressaoCaixa controle;
        if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            final ControleReplicacaoImpressaoCaixaMovimento movimento = new ControleReplicacaoImpressaoCaixaMovimento();
            movimento.setCaixaItemId(mId);
            controle = movimento;
        } else {
            final ControleReplicacaoImpressaoCaixaFechamento fechamento = new ControleReplicacaoImpressaoCaixaFechamento();
            fechamento.setCaixaId(mId);
            controle = fechamento;
        }

        controle.setImpressora(impressora);
        controle.setLayoutId(mLayoutId);

        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            public void OnSucesso() {
                onSucesso();
            }
            public void OnErro(String msg) {
                onErro(new Exception(msg));
            }
        });

        controle.execute(mActivity);
    }

    private void onSucesso() {
        GenericUtils.unlockOrientationChange(mActivity);

        if (mListener != null) {
            mListener.onSucesso();
        }
    }

    private void onErro(final Exception e) {
        onErro(e, mListener, mActivity);
    }

    /**
     * Static so that execute can report failures that happen before an instance exists. A null
     * listener only skips the notification; orientation is still unlocked.
     */
    private static void onErro(final Exception e, final Listener listener, final Activity activity) {
        GenericUtils.unlockOrientationChange(activity);

        if (listener != null) {
            listener.onErro(e);
        }
    }

    public interface Listener {
        void onSucesso();

        void onErro(Exception e);
    }
}
