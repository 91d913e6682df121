/*
 * Shows a modal dialog for editing the amount of one cash-closing payment item, titled with the
 * item's payment type description. The amount lives in a trackable float that is bound two-way to
 * the edit text, using the configured number of decimal places. A static instance keeps a second
 * dialog from opening over one already showing for the same activity. The OK button, the
 * keyboard's Done action and the Enter key all go through one click listener, which passes the
 * value to the caller's listener and then dismisses the dialog.
 */
package melbeTec.dialog.replicacao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import solvorio.BindingMode;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyFloat;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.CaixaFechamento;

public class CaixaFechamentoItemDialog {

    private final Dialog mDialog;
    private final Activity mActivity;
    private final Listener mListener;

    /**
     * Holds the most recently created dialog; show reads it only to skip duplicate openings.
     */
    private static CaixaFechamentoItemDialog sIntance;
    /**
     * The binding finds this member by the name "Valor", so a rename must keep that string in
     * step.
     */
    private final TrackableField<Float> Valor = new TrackableField<>();


    public interface Listener {
        void onSetValor(float Valor);
    }

    public static void show(Activity activity, CaixaFechamento.Item item, Listener listener) throws Exception {

        // A new dialog is built unless the previous one is still showing and is owned by this same
        // activity; in every other case the static reference is replaced.
        if (sIntance != null) {
            if (sIntance.mDialog != null && sIntance.mDialog.isShowing() && activity != null) {
                if (activity == sIntance.mDialog.getOwnerActivity())
                    return;
            }
        }

        CaixaFechamentoItemDialog.sIntance = new CaixaFechamentoItemDialog(activity, item, listener);
    }

    private CaixaFechamentoItemDialog(Activity activity, CaixaFechamento.Item item, Listener listener) {

        mActivity = activity;
        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_pedido_venda_pagamento_item, null);

        final
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(item.getTipoPagamento().getDescricao());
        // No click listener is set here, because the real handler is attached in onShow.
        builder.setPositiveButton(R.string.Ok, (DialogInterface.OnClickListener) null);
        builder.setNegativeButton(R.string.Cancelar, null);
        builder.setView(view);


        final EditText edValor = view.findViewById(R.id.DialogPedidoVendaPagamentoItem_edValor);
        edValor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor's default Done handling in place after
                // confirming.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mOnClickOk.onClick(null);
                }
                return false;
            }
        });

        edValor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter does nothing while the field is empty, and only the key-down event
                // confirms, so one press does not confirm twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && !((EditText) v).getText().toString().equalsIgnoreCase("")) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mOnClickOk.onClick(null);
                        return true;
                    }
                }
                return false;
            }
        });

        // The decimal places from Parametros set how the float is formatted and parsed in the edit
        // text.
        UiBinder.bind(new EditTextTextPropertyFloat(edValor, Parametros.getInstace().getCasasDecimais()), this, "Valor", BindingMode.TWO_WAY);

        setValor(item.getValor());


        mDialog = builder.create();

        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // The positive button is replaced so the dialog only closes after confirmation succeeds
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mOnClickOk);


                // A zero amount is shown as an empty field, so the user types over nothing rather
                // than over a zero.
                if (getValor() == 0) {
                    edValor.setText("");
                }


            }
        });

        // Keeps the soft keyboard open as soon as the dialog appears.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        mDialog.show();
    }


    /**
     * Called with a null view by the Done and Enter handlers, and with the button by the OK click.
     */
    final View.OnClickListener mOnClickOk = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (mDialog.getCurrentFocus() != null) {
                mDialog.getCurrentFocus().clearFocus();
            }

            confirmar(getValor());
        }
    };


    public Float getValor() {
        return Valor.get();
    }

    public void setValor(Float valor) {
        this.Valor.set(valor);
    }


    /**
     * If the listener throws, dismiss is skipped, so the dialog stays open and the error is shown
     * as a message.
     */
    private void confirmar(Float Valor) {
        try {

            if (mListener != null) {
                mListener.onSetValor(Valor);
            }

            mDialog.dismiss();
        } catch (Exception e) {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

}
