/*
 * Asks the user for a terminal code in a modal dialog and returns it through
 * Listener.onGetCodTerminal once the Terminal object bound to the input passes Validar(). The
 * integer field is bound two-way to the Terminal's CodTerminal property. OK and the keyboard Done
 * action both run selecionarCodTerminal(), which keeps the dialog open and shows the error if
 * validation fails. Cancel closes the dialog and calls onCancel.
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
import solvorio.ui.EditTextTextPropertyInteger;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Terminal;

public class TerminalCadastroDialog
{
    /**
     * Last dialog created by show(); it is checked only to avoid stacking a second dialog over the
     * same activity while one is showing.
     */
    private static TerminalCadastroDialog sInstance;

    private final Terminal mTerminal;
    private final Activity mActivity;
    private final Listener mListener;

    private final Dialog mDialog;

    public interface Listener
    {
        void onGetCodTerminal(int codTerminal);
        void onCancel();
    }

    public static void show(Activity activity, Listener listener){
        if (sInstance != null && sInstance.mDialog != null && sInstance.mDialog.isShowing()){
            if (activity != null && activity == sInstance.mDialog.getOwnerActivity()) {
                return;
            }
        }

        sInstance = new TerminalCadastroDialog(activity, listener);
    }

    /**
     * Because this constructor is public, a caller can also build and show a dialog directly
     * without going through the check in show().
     */
    public TerminalCadastroDialog(final Activity activity, final Listener listener) {
        mActivity = activity;
        mListener = listener;
        // A fresh Terminal is made per dialog and serves only to hold and validate the typed code;
        // only that code reaches the listener.
        mTerminal = new Terminal();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_terminal_cadastro, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.cadastro_terminal);
        // The null listener is replaced in onShow so that a failed validation does not let
        // AlertDialog dismiss the dialog by itself.
        builder.setPositiveButton(R.string.Ok, null);
        builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialog.dismiss();
                if (mListener != null)
                    mListener.onCancel();
            }
        });
        builder.setView(layout);
        // Shared by the OK button and the Done action; the Done path passes a null view, so v is
        // not used.
        final View.OnClickListener onClickOk = new View.OnClickListener() {
            public void onClick(View v) {
                if (mDialog.getCurrentFocus() != null)
                    mDialog.getCurrentFocus().clearFocus();

                selecionarCodTerminal();
            }
        };

        EditText edCodTerminal = (EditText) layout.findViewById(R.id.DialogTerminalCadastro_edCodTerminal);
        edCodTerminal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edCodTerminal.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickOk.onClick(null);
                }
                return false;
            }
        });

        UiBinder.bind(new EditTextTextPropertyInteger(edCodTerminal), mTerminal, "CodTerminal", BindingMode.TWO_WAY);

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(onClickOk);
                // Resets the bound code to null each time the dialog is shown, so entry starts
                // with no code.
                mTerminal.setCodTerminal(null);
            }
        });

        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mDialog.show();
    }

    private void selecionarCodTerminal(){
        try {
            // Validar() throws for an unacceptable code; the catch then shows its message and the
            // dialog stays open for another try.
            mTerminal.Validar();

            if (mListener != null)
                mListener.onGetCodTerminal(mTerminal.getCodTerminal());

            // Closes only after the listener has received the code.
            mDialog.dismiss();
        }
        catch (Exception ex)
        {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }
}
