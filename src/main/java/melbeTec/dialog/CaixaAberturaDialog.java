/*
 * Shows a modal dialog for opening a cash register. It displays the company, user and terminal of
 * the given Caixa, lets the user type an opening change amount and reports it through a Listener.
 * The constructor builds and shows the dialog itself. The static show keeps the latest instance in
 * a static field. The amount lives in a TrackableField bound two-way to the EditText, so
 * validation and the callback read the field rather than the text.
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
import solvorio.converters.ToStringConverter;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyFloat;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess", "unused"})
public class CaixaAberturaDialog {
    private static CaixaAberturaDialog sInstance;
    public static String SHARED_NRO_CAIXA = "nro_caixa_shared";

    public static void show(Activity pActivity, Caixa pCaixa, Listener pListener) {
        // Only a showing dialog owned by the same activity blocks a new one. A dismissed dialog or
        // a different activity gets a fresh instance, which replaces sInstance.
        if (sInstance != null && sInstance.mDialog != null && sInstance.mDialog.isShowing() && pActivity != null && pActivity == sInstance.mDialog.getOwnerActivity())
            return;

        sInstance = new CaixaAberturaDialog(pActivity, pCaixa, pListener);
    }

    // Holds the amount for the property named "TrocoInicial" in the TWO_WAY binding below, read
    // and written through getTrocoInicial and setTrocoInicial.
    private final TrackableField<Float> TrocoInicial;

    private final Activity mActivity;
    private final Listener mListener;
    private final Dialog mDialog;
    private final Caixa mCaixa;

    public interface Listener {
        void onAbrirCaixa(float TrocoInicial);

        void onCancel();
    }

    public CaixaAberturaDialog(final Activity pActivity, Caixa pCaixa, Listener pListener) {
        mActivity = pActivity;
        mListener = pListener;
        mCaixa = pCaixa;

        TrocoInicial = new TrackableField<>();

        LayoutInflater inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewOpcoes = inflater.inflate(R.layout.dialog_caixa_abertura, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.abrir_caixa);
        // Passing null here and attaching the real handler in onShow keeps the dialog open when
        // validation fails, because AlertDialog's own button handling would dismiss it after any
        // click.
        builder.setPositiveButton(R.string.Ok, null);
        builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDialog.dismiss();
                if (mListener != null)
                    mListener.onCancel();
            }
        });

        builder.setView(viewOpcoes);


        final View.OnClickListener onClickOk = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Focus is cleared before the amount is read, so editing in the field has
                    // ended when validation runs.
                    if (mDialog.getCurrentFocus() != null)
                        mDialog.getCurrentFocus().clearFocus();

                    // A negative amount such as -5 raises ExceptionRes, which is shown as an error
                    // message while the dialog stays open. Zero is accepted.
                    if (getTrocoInicial()<0)
                        throw new ExceptionRes(R.string.troco_inicial_menor_zero);

                    mDialog.dismiss();
                    if (mListener != null)
                        mListener.onAbrirCaixa(getTrocoInicial());
                } catch (Exception ex) {
                    MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
                }
            }
        };


        // Habilita o evento enter no campo de troco inicial
        final EditText edTrocoInicial = (EditText) viewOpcoes.findViewById(R.id.DialogCaixaAbertura_edTrocoInicial);
        edTrocoInicial.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edTrocoInicial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Done key runs the same path as OK, and that handler ignores the null view.
                // Returning false leaves the default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    onClickOk.onClick(null);
                return false;
            }
        });

        UiBinder.bind(viewOpcoes, R.id.DialogCaixaAbertura_tvEmpresa, "Text",  mCaixa, "EmpresaFantasia",  BindingMode.ONE_WAY);
        UiBinder.bind(viewOpcoes, R.id.DialogCaixaAbertura_tvUsuario, "Text", mCaixa,  "UsuarioAberturaNome", BindingMode.ONE_WAY);
        UiBinder.bind(viewOpcoes, R.id.DialogCaixaAbertura_tvCodTerminal, "Text", mCaixa,  "CodTerminal",  BindingMode.ONE_WAY, new ToStringConverter());
        // The number of decimal places for the amount comes from Parametros, so the field's
        // formatting follows that setting.
        UiBinder.bind(new EditTextTextPropertyFloat(edTrocoInicial, Parametros.getInstace().getCasasDecimais().intValue()), CaixaAberturaDialog.this,  "TrocoInicial", BindingMode.TWO_WAY);

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(onClickOk);

                // Each time the dialog shows, the amount is reset to 0 and the whole text is
                // selected, so the first keystroke replaces it.
                setTrocoInicial(0F);
                edTrocoInicial.setSelection(0, edTrocoInicial.getText().length());
            }
        });

        // Asks for the soft keyboard to stay visible while the dialog is shown, so the amount can
        // be typed at once.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mDialog.show();
    }

    public Float getTrocoInicial() {
        return TrocoInicial.get();
    }

    public void setTrocoInicial(Float pValue) {
        this.TrocoInicial.set(pValue);
    }
}
