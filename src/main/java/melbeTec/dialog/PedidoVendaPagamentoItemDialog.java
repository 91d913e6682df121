/*
 * Shows a modal dialog where the user enters the amount for one payment item of an order. The
 * amount is prefilled with the item's own amount or, when that is zero, with what remains to be
 * paid on the order. show() keeps at most one live dialog per activity, and the constructor builds
 * and displays the dialog at once. The OK button, the keyboard Done action and the Enter key all
 * lead to confirmar(), which passes the value to Listener.onSetValor and closes the dialog only if
 * that call does not throw. Cancel closes the dialog and reports onCancel.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import melbeTec.model.pedido.Pagamento;

public class PedidoVendaPagamentoItemDialog
{
    /**
     * Last dialog created by show(); it is used only to avoid opening a second dialog over the
     * same activity while the first is still showing.
     */
    private static PedidoVendaPagamentoItemDialog sIntance;

    //propriedades que serÃ¡o binded
    private final TrackableField<Float> Valor = new TrackableField<>();

    //campos de trabalho
    private final Pagamento.PagamentoItem mPagamentoItem;
    private final Listener mListener;

    private final Activity mActivity;
    private final Dialog mDialog;

    /**
     * The keyboard handlers below call this with a null view, so v must not be used. Focus is
     * cleared before getValor() reads the bound amount.
     */
    final View.OnClickListener mOnClickOk = new View.OnClickListener() {
        public void onClick(View v) {
            if (mDialog.getCurrentFocus() != null)
                mDialog.getCurrentFocus().clearFocus();

            confirmar(getValor());
        }
    };

    /**
     * Attached only to the negative button, so the back key still cancels the dialog without
     * reaching onCancel.
     */
    final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton)
        {
            mDialog.dismiss();
            if (mListener != null)
                mListener.onCancel(mPagamentoItem);
        }
    };

    public interface Listener
    {
        void onCancel(Pagamento.PagamentoItem pagamentoItem);
        /**
         * May throw to reject the amount; confirmar() then shows the exception message and leaves
         * the dialog open.
         */
        void onSetValor(Pagamento.PagamentoItem PagamentoItem, Float valor) throws Exception;
    }

    public static void show(Activity activity, Pagamento.PagamentoItem pagamentoItem, Listener listener, Pagamento pagamento) throws Exception {
        // Returns early only when the previous dialog is still showing and belongs to the same
        // activity. For any other activity, a new dialog replaces the static reference and the old
        // dialog is not dismissed.
        if (sIntance != null && sIntance.mDialog != null && sIntance.mDialog.isShowing()) {
            if (activity != null && activity == sIntance.mDialog.getOwnerActivity())
                return;
        }
        sIntance = new PedidoVendaPagamentoItemDialog(activity, pagamentoItem, listener, pagamento);
    }

    private PedidoVendaPagamentoItemDialog(final Activity activity, Pagamento.PagamentoItem pagamentoItem, Listener listener, Pagamento pagamento)
    {
        mActivity = activity;
        mPagamentoItem = pagamentoItem;
        mListener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_pedido_venda_pagamento_item, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(pagamentoItem.getTipoPagamento().getDescricao());
        // The null listener is replaced in onShow, because AlertDialog dismisses on its own button
        // handler and a rejected amount must keep the dialog open.
        builder.setPositiveButton(R.string.Ok, null);
        builder.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
        builder.setView(layout);

        final EditText edValor = (EditText) layout.findViewById(R.id.DialogPedidoVendaPagamentoItem_edValor);
        edValor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edValor.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mOnClickOk.onClick(null);
                }
                return false;
            }
        });
        edValor.setOnKeyListener(new View.OnKeyListener() {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter confirms only when the field has text and only on ACTION_DOWN, so the
                // matching key-up does not confirm a second time; returning true consumes the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (!((EditText)v).getText().toString().equalsIgnoreCase(""))) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        mOnClickOk.onClick(null);
                        return true;
                    }
                }
               return false;
           }
        });


        // Two-way binding between the field and this dialog's Valor property, formatted with the
        // configured number of decimal places.
        UiBinder.bind(new EditTextTextPropertyFloat(edValor, Parametros.getInstace().getCasasDecimais()), this, "Valor", BindingMode.TWO_WAY);

        // A zero amount means the item has none yet, so the order's remaining balance is
        // suggested. For example, an item at 0 with 50.00 still due prefills 50.00, while an item
        // already at 20.00 keeps 20.00.
        setValor( (pagamentoItem.getValor() == 0) ? pagamento.getRestanteFloat() : pagamentoItem.getValor());

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(mOnClickOk);
                // A zero amount is shown as an empty field rather than a formatted zero.
                if (getValor() == 0)
                    edValor.setText("");
            }
        });

        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mDialog.show();
    }

    public Float getValor() {
        return Valor.get();
    }

    public void setValor(Float value) {
        Valor.set(value);
    }

    private void confirmar(Float valor){

        try {
            if (mListener != null)
                mListener.onSetValor(mPagamentoItem, valor);

            // Reached only when onSetValor did not throw; the item's duplicate flag is cleared
            // before the dialog closes.
            mPagamentoItem.setPagamentoDuplicado(false);
            mDialog.dismiss();
        }
        catch (Exception ex)
        {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }
}
