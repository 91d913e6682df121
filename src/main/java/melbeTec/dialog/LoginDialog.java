/*
 * Builds and runs a login dialog over an activity where the user signs in with a user name and
 * password, with a single access code, or by fingerprint. ShowLogin inflates the dialog and wires
 * the toggle link, the Enter key and the confirm button. It then shows the dialog and may start a
 * fingerprint prompt right away. Confirm clicks go to onClick, which checks the visible fields,
 * calls ControleAcesso and acts on the result; fingerprint success arrives through onSucess. A
 * static reference to the last shown instance keeps a second dialog from opening over the same
 * activity.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.MobileApp;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.FingerPrintAuth;
import melbeTec.controleacesso.ModuloAcesso;

/**
 * Serves as the click listener for the confirm button and as the FingerPrintAuth callback. Each
 * instance holds the views of one dialog, and the EditText fields are rebound every time the login
 * form is swapped.
 */
public class LoginDialog implements View.OnClickListener, FingerPrintAuth.OnLoginAuthListener {
    /**
     * Preference key. Once it is true, a successful login no longer offers to link the
     * fingerprint; the negative answer to that offer writes false, so the question comes back.
     */
    private final String SHARED_PREFERENCES_NAO_PERGUNTAR_DIGITAL = "nao_perguntar_novamente_login_digital";
    private Dialog controleAcesso = null;
    private int mLayoutCodigoAcesso = 0;
    private int mLayoutDefault = 0;
    private Activity activityPrincipal;
    private TextView tvLoginCodigo;
    private Button btnConfirmarLogin;
    /**
     * Last instance that ran ShowLogin, shared by all instances; it is read only to detect a
     * dialog already showing for the same activity.
     */
    private static LoginDialog sDialog;
    private Button btnLoginAcesso;
    /**
     * Names the mode the toggle link switches to, not the form on screen. CODIGO_ACESSO means the
     * user/password form is showing, and DEFAULT means the access-code form is showing. onClick
     * uses the same mapping to choose which fields to check.
     */
    private TipoLogin mTipoLogin;
    private EditText txtCodigoAcesso;
    private EditText txtSenhaAcesso;
    private EditText txtNomeUsuario;
    private ModuloAcesso moduloAcesso;
    private FingerPrintAuth mFingerPrint;
    private FingerPrintDialog mDialogFinger;

    /**
     * Layoutdefault must contain Login_txtNomeUsuario, Login_txtSenhaAcesso and
     * Login_btnLoginPorCodigo, and LayoutCodigoAcesso must contain Login_txtCodigoAcesso. Both are
     * inflated into LyLoginMetodo of dialog_login.
     */
    public void ShowLogin(Activity principal,
                          int Layoutdefault,
                          int LayoutCodigoAcesso,
                          ModuloAcesso moduloAcesso) {
        // Returns before touching any field when the previous instance's dialog is still showing
        // for this same activity. A null or different activity, or a hidden dialog, builds a new
        // one.
        if (sDialog != null &&
                sDialog.controleAcesso != null &&
                sDialog.controleAcesso.isShowing() &&
                principal != null && principal == sDialog.controleAcesso.getOwnerActivity()) {
            return;
        }

        sDialog = this;

        mLayoutCodigoAcesso = LayoutCodigoAcesso;
        mLayoutDefault = Layoutdefault;
        activityPrincipal = principal;
        this.moduloAcesso = moduloAcesso;

        // The owner activity is recorded on the dialog so that the guard above can compare against
        // it on the next call.
        controleAcesso = new Dialog(activityPrincipal, MobileApp.getInstance().getThemes());
        controleAcesso.setOwnerActivity(principal);
        controleAcesso.setContentView(R.layout.dialog_login);

        // Fingerprint support needs API 23 or later. The fingerprint row is visible only if the
        // sensor exists and a non-empty value is stored under digital_login.
        if (FuncoesUteis.getAndroidVersion() >= 23){
            mFingerPrint = new FingerPrintAuth(activityPrincipal);
            controleAcesso.findViewById(R.id.lyLoginDigital).setVisibility(mFingerPrint.HardwareIsFingerPrint() &&
                    !FuncoesUteis.getStringSharedpreferences("digital_login").equals("") ?
                    View.VISIBLE : View.GONE);
        }else{
            controleAcesso.findViewById(R.id.lyLoginDigital).setVisibility(View.GONE);
        }

        final LinearLayout mLinearDefault = (LinearLayout) controleAcesso.findViewById(R.id.LyLoginMetodo);

        LayoutInflater inflater = controleAcesso.getLayoutInflater();
        // Inflated with the container as parent but attachToRoot false, so the layout params come
        // from LyLoginMetodo. The view is then inserted at index 0, ahead of any child already in
        // the container.
        View layout1 = inflater.inflate(mLayoutDefault, mLinearDefault, false);
        mLinearDefault.addView(layout1, 0);


        // Under the FuturaDark theme the logo gets a white color filter.
        if(MobileApp.getInstance().getThemes() == R.style.FuturaDark){
            ImageView logo = (ImageView) controleAcesso.findViewById(R.id.dialog_login_logo_img);
            logo.setColorFilter(Color.WHITE);
        }

        // Imagem exibida apenas no flavor vendasExternas
        if("prod".equals("vendasExternas")){
            ((ImageView) mLinearDefault.findViewById(R.id.Login_img)).setVisibility(View.VISIBLE);
        }

        // Bound from the default form only. txtCodigoAcesso stays null until the first toggle
        // inflates the access-code form.
        btnLoginAcesso = ((Button) mLinearDefault.findViewById(R.id.Login_btnLoginPorCodigo));
        txtSenhaAcesso = (EditText) mLinearDefault.findViewById(R.id.Login_txtSenhaAcesso);
        txtNomeUsuario = (EditText) mLinearDefault.findViewById(R.id.Login_txtNomeUsuario);

        // The dialog starts on the user/password form, so the value is CODIGO_ACESSO, the mode the
        // link would switch to.
        mTipoLogin = TipoLogin.CODIGO_ACESSO;

        tvLoginCodigo = (TextView) controleAcesso.findViewById(R.id.Login_TvLoginCodigo);
        // Each tap clears LyLoginMetodo, inflates the other form, rebinds the EditText fields from
        // the new views, swaps the link text and flips mTipoLogin. Views of the removed form are
        // discarded, so the field references must be replaced here before onClick reads them.
        tvLoginCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(mTipoLogin){
                    case CODIGO_ACESSO:
                        tvLoginCodigo.setText(R.string.LoginDefault);
                        mLinearDefault.removeAllViews();

                        final LinearLayout LayoutCodigo = (LinearLayout) controleAcesso.findViewById(R.id.LyLoginMetodo);

                        LayoutInflater inflater = controleAcesso.getLayoutInflater();
                        View layout1 = inflater.inflate(mLayoutCodigoAcesso, LayoutCodigo, false);
                        LayoutCodigo.addView(layout1, 0);


                        if("prod".equals("vendasExternas")){
                            ((ImageView) LayoutCodigo.findViewById(R.id.Login_imgPorCodigo)).setVisibility(View.VISIBLE);
                        }

                        txtCodigoAcesso		= (EditText) LayoutCodigo.findViewById(R.id.Login_txtCodigoAcesso);
                        txtCodigoAcesso.requestFocus();
                        mTipoLogin = TipoLogin.DEFAULT;
                        break;
                    case DEFAULT:
                        tvLoginCodigo.setText(R.string.LoginCodigo);
                        mLinearDefault.removeAllViews();

                        final LinearLayout LayoutLogin = (LinearLayout) controleAcesso.findViewById(R.id.LyLoginMetodo);

                        LayoutInflater Inflater = controleAcesso.getLayoutInflater();
                        View LayoutMetodo = Inflater.inflate(mLayoutDefault, LayoutLogin, false);
                        LayoutLogin.addView(LayoutMetodo, 0);


                        if("prod".equals("vendasExternas")){
                            ((ImageView) LayoutLogin.findViewById(R.id.Login_img)).setVisibility(View.VISIBLE);
                        }

                        txtSenhaAcesso = (EditText) LayoutLogin.findViewById(R.id.Login_txtSenhaAcesso);
                        txtNomeUsuario = (EditText) LayoutLogin.findViewById(R.id.Login_txtNomeUsuario);
                        mTipoLogin = TipoLogin.CODIGO_ACESSO;
                        break;
                }
            }
        });

        // Looked up again through the whole dialog; these resolve to the same fields already found
        // in mLinearDefault.
        txtNomeUsuario = (EditText) controleAcesso.findViewById(R.id.Login_txtNomeUsuario);

        txtSenhaAcesso = (EditText) controleAcesso.findViewById(R.id.Login_txtSenhaAcesso);
        // Enter in the password field submits the login. Only the key-up event triggers the
        // confirm click, but both down and up return true, so the field never handles Enter
        // itself.
        txtSenhaAcesso.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER ) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        onClick(btnConfirmarLogin);
                    return true;
                }
                return false;
            }
        });
        // The confirm button is routed to this class's onClick, which filters by view id.
        btnConfirmarLogin = (Button)controleAcesso.findViewById(R.id.Login_btnConfirmar);
        btnConfirmarLogin.setOnClickListener(this);

        controleAcesso.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        // Touches outside are ignored, while Back still cancels the dialog. A cancel finishes the
        // owning activity, so leaving the dialog without logging in also closes the screen behind
        // it.
        controleAcesso.setCanceledOnTouchOutside(false);
        controleAcesso.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activityPrincipal.finish();
            }
        });

        controleAcesso.show();

        // Starts a fingerprint prompt at once when a digital_login value is stored and the sensor
        // exists. mDialogFinger is created only here, so the fingerprint row below does nothing if
        // this prompt never started.
        if(!FuncoesUteis.getStringSharedpreferences("digital_login").equals("") &&
                mFingerPrint.HardwareIsFingerPrint()) {
            mDialogFinger = new FingerPrintDialog();
            mDialogFinger.showFingerPrintAuth(activityPrincipal, this,
                    FuncoesUteis.getStringSharedpreferences("digital_login"));
        }

        LinearLayout lyLoginDigital = (LinearLayout) controleAcesso.findViewById(R.id.lyLoginDigital);
        lyLoginDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the same FingerPrintDialog, marking it as showing before asking again
                // with the stored digital_login value.
                if(mDialogFinger != null){
                    mDialogFinger.setFingerPrintShowing(true);
                    mDialogFinger.showFingerPrintAuth(activityPrincipal, LoginDialog.this,
                            FuncoesUteis.getStringSharedpreferences("digital_login"));
                }
            }
        });
    }

    /**
     * Fingerprint success. Logs in as the stored digital_login value through loginSemValidacao,
     * without asking for a password. OK closes the dialog, and SEM_PERMICAO shows the
     * restricted-access message and keeps the dialog open. Any other result leaves the dialog as
     * it is, with no feedback.
     */
    @Override
    public void onSucess() {
        switch (ControleAcesso.getInstance().loginSemValidacao(
                        FuncoesUteis.getStringSharedpreferences("digital_login"), moduloAcesso)){
            case OK:
                controleAcesso.dismiss();
                break;
            case SEM_PERMICAO:
                MensagemView.show(activityPrincipal, R.string.AcessoRestrito, MensagemView.MensageTipo.ERRO);
                break;

        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Acts only for the confirm button. The fields checked follow mTipoLogin: any value but
     * DEFAULT means user name and password, and DEFAULT means the access code. A blank field gets
     * focus and an error and stops the login. The focus and error are posted to the field's queue,
     * so they run after the current click finishes.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.Login_btnConfirmar){

            if(mTipoLogin!=TipoLogin.DEFAULT) {
                if (String.valueOf(txtNomeUsuario.getText()).trim().length() == 0) {
                    txtNomeUsuario.post(new Runnable() {
                        @Override
                        public void run() {
                            txtNomeUsuario.requestFocus();
                            FuncoesUteis.setTextViewError(txtNomeUsuario, R.string.InformeUsuario);
                        }
                    });

                    return;
                }

                if (String.valueOf(txtSenhaAcesso.getText()).trim().length() == 0) {
                    txtSenhaAcesso.post(new Runnable() {
                        @Override
                        public void run() {
                            txtSenhaAcesso.requestFocus();
                            FuncoesUteis.setTextViewError(txtSenhaAcesso, R.string.InformeSenha);
                        }
                    });

                    return;
                }
            }else{
                if (String.valueOf(txtCodigoAcesso.getText()).trim().length() == 0) {
                    txtCodigoAcesso.post(new Runnable() {
                        @Override
                        public void run() {
                            txtCodigoAcesso.requestFocus();
                            FuncoesUteis.setTextViewError(txtCodigoAcesso, R.string.informe_codigo_acesso);
                        }
                    });

                    return;
                }
            }

            // User name and password are trimmed and upper-cased with the app locale, so "admin "
            // and "ADMIN" reach the check identically. The access code is only trimmed and keeps
            // its case.
            switch (mTipoLogin != TipoLogin.DEFAULT ?
                            ControleAcesso.getInstance()
                            .login(txtNomeUsuario.getText().toString().trim().toUpperCase(FuncoesUteis.getLocale()),
                                    txtSenhaAcesso.getText().toString().trim().toUpperCase(FuncoesUteis.getLocale()),
                                    moduloAcesso) :
                            ControleAcesso.getInstance()
                                    .login(txtCodigoAcesso.getText().toString().trim(),
                                            moduloAcesso)) {
                case OK:
                    // On success, when the device is at API 23 or later and the "don't ask" flag
                    // is unset, the fingerprint-link question is raised before the login dialog is
                    // dismissed. That question is built on the activity, not on this dialog.
                    if (FuncoesUteis.getAndroidVersion() >= 23 &&
                            !FuncoesUteis.getBooleanSharedpreferences(SHARED_PREFERENCES_NAO_PERGUNTAR_DIGITAL))
                        showConfirmacaoVinculoDigital();

                    controleAcesso.dismiss();
                    break;

                // Invalid credentials clear every field of the form in use and put the error on
                // its first field.
                case LOGIN_INVALIDO:
                    if(mTipoLogin != TipoLogin.DEFAULT) {
                        txtNomeUsuario.post(new Runnable() {
                            @Override
                            public void run() {
                                txtNomeUsuario.setText("");
                                txtSenhaAcesso.setText("");
                                txtNomeUsuario.requestFocus();
                                FuncoesUteis.setTextViewError(txtNomeUsuario, R.string.UsuarioSenhaInvalido);
                            }
                        });
                    }else{
                        txtCodigoAcesso.post(new Runnable() {
                            @Override
                            public void run() {
                                txtCodigoAcesso.setText("");
                                txtCodigoAcesso.requestFocus();
                                FuncoesUteis.setTextViewError(txtCodigoAcesso, R.string.codigo_acesso_invalido);
                            }
                        });
                    }
                    break;

                // No permission for this module clears the form the same way, but shows a
                // restricted-access message instead of a field error.
                case SEM_PERMICAO:
                    if(mTipoLogin != TipoLogin.DEFAULT) {
                        txtNomeUsuario.post(new Runnable() {
                            @Override
                            public void run() {
                                txtNomeUsuario.setText("");
                                txtSenhaAcesso.setText("");
                                txtNomeUsuario.requestFocus();
                                MensagemView.show(activityPrincipal, R.string.AcessoRestrito, MensagemView.MensageTipo.ERRO);
                            }
                        });
                    }else{
                        txtCodigoAcesso.post(new Runnable() {
                            @Override
                            public void run() {
                                txtCodigoAcesso.setText("");
                                txtCodigoAcesso.requestFocus();
                                MensagemView.show(activityPrincipal, R.string.AcessoRestrito, MensagemView.MensageTipo.ERRO);
                            }
                        });
                    }
                    break;

                // SEM_FUNCIONARIO clears the form like LOGIN_INVALIDO but sets a fixed-text error
                // rather than a string resource.
                case SEM_FUNCIONARIO:
                    if(mTipoLogin != TipoLogin.DEFAULT) {
                        txtNomeUsuario.post(new Runnable() {
                            @Override
                            public void run() {
                                txtNomeUsuario.setText("");
                                txtSenhaAcesso.setText("");
                                txtNomeUsuario.requestFocus();
                                FuncoesUteis.setTextViewError(txtNomeUsuario, "Usuário sem funcionário");
                            }
                        });
                    }else{
                        txtCodigoAcesso.post(new Runnable() {
                            @Override
                            public void run() {
                                txtCodigoAcesso.setText("");
                                txtCodigoAcesso.requestFocus();
                                FuncoesUteis.setTextViewError(txtCodigoAcesso, "Usuário sem funcionário");
                            }
                        });
                    }
                    break;
            }

        }
    }

    /**
     * Asks only when the sensor exists. It relies on mFingerPrint from ShowLogin, which is set
     * only at API 23 or later, the same condition its caller checks. The positive button starts a
     * fingerprint prompt with the current user's name and stores true. The negative button stores
     * false, so the question returns after the next login. The neutral button (label
     * nao_perguntar_novamente) stores true without linking.
     */
    public void showConfirmacaoVinculoDigital(){
        if(mFingerPrint.HardwareIsFingerPrint()){
            final FingerPrintDialog fingerDialog = new FingerPrintDialog();
            // Positivo
            DialogInterface.OnClickListener positivo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fingerDialog.showFingerPrintAuth(activityPrincipal, LoginDialog.this,
                            ControleAcesso.getInstance().getUser_current().getNome());

                    FuncoesUteis.setBooleanSharedPreferences(
                            SHARED_PREFERENCES_NAO_PERGUNTAR_DIGITAL,true);
                }
            };

            // Negativo
            DialogInterface.OnClickListener negativo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FuncoesUteis.setBooleanSharedPreferences(
                            SHARED_PREFERENCES_NAO_PERGUNTAR_DIGITAL,false);
                }
            };

            // Neutro
            DialogInterface.OnClickListener neutro = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FuncoesUteis.setBooleanSharedPreferences(
                            SHARED_PREFERENCES_NAO_PERGUNTAR_DIGITAL,true);
                }
            };

            FuncoesUteis.Confirmacao(R.string.autenticacao_por_digital, R.string.vincular_digital_confirmacao,
                    activityPrincipal, positivo, negativo, neutro, R.string.nao_perguntar_novamente);
        }
    }

    /**
     * Toggle state for the two login forms; see mTipoLogin for which form each value stands for.
     */
    protected enum TipoLogin{
        DEFAULT,
        CODIGO_ACESSO;
    }
}
