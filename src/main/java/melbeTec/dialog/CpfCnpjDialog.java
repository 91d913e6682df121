/*
 * Asks for a CPF or CNPJ in a dialog whose EditText is bound two-way, through UiBinder, to the
 * CpfCnpj trackable field. On show, the field is prefilled from the order's cadastro when a
 * non-zero order ID is given, and cleared otherwise. OK, or the keyboard's Done action, validates
 * the value. Only a non-empty, valid value is handed to onSetCpfCnpj and closes the dialog;
 * otherwise an error message appears and the dialog stays open. Cancel dismisses the dialog and
 * calls onCancel. As in the other dialogs, a static guard avoids a second visible instance in the
 * same activity.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import solvorio.BindingMode;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.validador.CNPJCPFValidator;

import melbeTec.model.pedido.Pedido;

public class CpfCnpjDialog
{
    private static CpfCnpjDialog sIntance = null;
    private final Dialog mDialog;
    private final Activity mActivity;
    private final CpfCnpjDialogListener mListener;
    /**
     * The constructor's binding names this member by the string "CpfCnpj", so that literal and
     * this name must stay in step.
     */
    private final TrackableField<String> CpfCnpj = new TrackableField<String>();


    public interface CpfCnpjDialogListener
    {
        public void onSetCpfCnpj(String pCpfCnpj);
        public void onCancel();
    }

    /**
     * mDialog is assigned later in the constructor, but it is only read when the button is
     * clicked, after construction.
     */
    final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            mDialog.dismiss();

            if (mListener != null)
                mListener.onCancel();
        }
    };

    /**
     * The OK button's default handler is replaced by this one in onShow, so a failed validation
     * does not close the dialog.
     */
    final View.OnClickListener mOnClickOk = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The binding was registered with OnBlinding.FOCUS, so focus is cleared first to let
            // the typed text reach CpfCnpj before it is read.
            if (mDialog.getCurrentFocus() != null)
                mDialog.getCurrentFocus().clearFocus();

            selecionarCpfCnpj(getCpfCnpj());
        }
    };


    @SuppressWarnings("ConstantConditions")
    private CpfCnpjDialog(final Activity pActivity, final Integer pPedidoID, String pTitulo, final CpfCnpjDialogListener pListener)
    {
        mActivity = pActivity;
        mListener = pListener;

        LayoutInflater li = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = li.inflate(R.layout.dialog_cpfcnpj, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pActivity);
        dialogBuilder.setTitle(pTitulo);
        dialogBuilder.setPositiveButton(R.string.Ok, null);
        dialogBuilder.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
        dialogBuilder.setView(view);

        final EditText vEdCpfCnpj = (EditText) view.findViewById(R.id.DialogCpfCnpj_edCpfCnpj);
        vEdCpfCnpj.setImeOptions(EditorInfo.IME_ACTION_DONE);
        vEdCpfCnpj.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
            	// Done runs the same path as OK; the view argument is unused there, so null is
            	// passed. Every branch returns false, leaving the editor's default handling in
            	// place.
            	if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                	mOnClickOk.onClick(null);
                }
            	else
            		return false;

                return false;
            }
        });

        // With TWO_WAY, setting CpfCnpj in onShow updates the EditText, and edits flow back into
        // CpfCnpj.
        UiBinder.bind(new EditTextTextPropertyString(vEdCpfCnpj, Property.OnBlinding.FOCUS), this, "CpfCnpj", BindingMode.TWO_WAY);

        // Cria o dialogo
        mDialog = dialogBuilder.create();

        mDialog.setCanceledOnTouchOutside(false);

        /// Redireciona o listener do botao OK para ele nao fechar o dialog quando clicar
        mDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                final AlertDialog alertDialog = (AlertDialog) dialog;
                // The positive button is looked up here because it can only be fetched once the
                // dialog is shown.
                final Button vBotaoOK = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                vBotaoOK.setOnClickListener(mOnClickOk);
                FuncoesUteis.exibirTeclado(mActivity, (EditText) view.findViewById(R.id.DialogCpfCnpj_edCpfCnpj));

                // The public show passes an int, so this boxed ID is never null. If LoadDB returns
                // false or throws, the field keeps whatever it already held.
                if (pPedidoID != 0)
                {
                    Pedido vPedido = new Pedido();

                    try
                    {
                        if (vPedido.LoadDB(pPedidoID))
                            CpfCnpj.set(vPedido.getCadastro().getCnpj_cpf());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    // With order ID 0, the field is cleared.
                    CpfCnpj.set(null);
                }
            }
        });

        // Apresenta o dialogo
        mDialog.show();
    }

    // Interface publica
    public static void show(Activity pActivity, int pPedidoID, String pTitulo, CpfCnpjDialogListener pListener) throws Exception
    {
        // Nao abre outro dialogo se ja houver um visivel na mesma activity
        if (sIntance == null || (sIntance.mDialog == null || !sIntance.mDialog.isShowing() || pActivity == null || pActivity != sIntance.mDialog.getOwnerActivity()))
            sIntance = new CpfCnpjDialog(pActivity, pPedidoID, pTitulo, pListener);
    }

    /**
     * The title resource is resolved on the activity before delegating, so this overload needs a
     * non-null activity.
     */
    public static void show(Activity pActivity, int pPedidoID, int pTitulo, CpfCnpjDialogListener pListener) throws Exception
    {
        CpfCnpjDialog.show(pActivity, pPedidoID, pActivity.getString(pTitulo), pListener);
    }


    public String getCpfCnpj()
    {
        return this.CpfCnpj.get();
    }

    public void setCpfCnpj(String pCpfCnpj)
    {
        this.CpfCnpj.set(pCpfCnpj);
    }

    /**
     * Checks run in order: an empty value gives digite_cpf_cnpj, then an invalid CPF/CNPJ gives
     * cnpj_cpf_invalido. Both are thrown and caught below, so neither the listener nor dismiss
     * runs. The validator reads getCpfCnpj(), which is the same value OK passes in.
     */
    private void selecionarCpfCnpj(String pCpfCnpj)
    {
        try
        {
            if (pCpfCnpj == null || pCpfCnpj.equals(""))
                throw new ExceptionRes(R.string.digite_cpf_cnpj);
            else
            {
                if (!CNPJCPFValidator.getInstance().validaCnpjCpf(getCpfCnpj()))
                    throw new ExceptionRes(R.string.cnpj_cpf_invalido);
                else
                {
                    if (mListener != null)
                        mListener.onSetCpfCnpj(pCpfCnpj);

                    // The listener is called before dismiss. If the listener throws, the dialog
                    // stays open and the error is shown.
                    mDialog.dismiss();
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception, whether from validation or from the listener, is shown as an ERRO
            // message on the activity.
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }
}
