/*
 * Lets the user register a four-digit punch code for an employee whose id arrives in the intent
 * extras. Four PIN fields are filled from an on-screen KeyBoard, whose input connection is moved
 * from field to field as the user types or presses backspace. Filling the fourth field builds the
 * code. The first entry is checked against the database for duplicates and kept in mFinalCode, and
 * the second entry must match it or both are discarded. A matching code is saved locally and, for
 * an employee with a non-negative id, replicated through ControleReplicacaoAlterarSenhaFuncionario
 * before the screen returns to its caller.
 */
package br.com.renlavio.ponto.View;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.ControleReplicacaoAlterarSenhaFuncionario;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CustomEditPIN;
import futura.android.util.br.customizacoes.KeyBoard;

public class FuncionarioSenhaActivity extends BaseActivityPonto {

    TextView mTextView;
    /**
     * Loaded in onCreate from the id in the extras. Its name labels the screen, and it receives
     * and saves the confirmed code.
     */
    CadastroPontoFuncionario mFuncionario;

    /**
     * Cadastrar codigo e confirmar.
     */
    String mFinalCode = "";
    /**
     * Together these act as a two-step state: an empty mFinalCode means the next complete entry is
     * the first one, while a non-empty one means the next entry is compared against it. Both go
     * back to empty on a mismatch.
     */
    String mFinalCodeConfirmation = "";

    /**
     * The on-screen keyboard that supplies all digits. Its target field is switched by
     * updateKeyboardConnection whenever focus moves.
     */
    private KeyBoard mKeyBoard;

    private CustomEditPIN mCodeOneEt;
    private CustomEditPIN mCodeTwoEt;
    private CustomEditPIN mCodeThreeEt;
    private CustomEditPIN mCodeFourEt;

    /**
     * Created once in onCreate, then configured with the code, config and employee id only after a
     * confirmed entry has been saved.
     */
    ControleReplicacaoAlterarSenhaFuncionario mAlterar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mAlterar = new ControleReplicacaoAlterarSenhaFuncionario();

        if (getIntent() != null) {

            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                // Bundle.getInt yields 0 when the key is absent, so a missing id still reaches
                // LoadDB.
                Integer i = extras.getInt(FuncionarioConsultaActivity.FUNCIONARIO_ID_SENHA);

                try {

                    mFuncionario = new CadastroPontoFuncionario();
                    mFuncionario.LoadDB(i);

                } catch (Exception e) {

                    // A load failure only shows a toast; the activity goes on to set up its views.
                    Toast.makeText(FuncionarioSenhaActivity.this,
                            FuncoesUteis.getString(R.string.Erro) + " " + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        }


        mTextView = (TextView) findViewById(R.id.MainActivity_tvConfirmacao);
        mTextView.setText(String.format(FuncoesUteis.getString(R.string.CadastrandoCodigoPara), mFuncionario.getRazaoSocial()));

        // Must run before updateKeyboardConnection below, because it assigns mKeyBoard and the
        // four PIN fields.
        startComponents();

        // The system soft keyboard stays hidden because digits come from the KeyBoard view in the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        updateKeyboardConnection(mCodeOneEt);

        FuncoesUteis.fecharTeclado(this, mCodeOneEt);

    }

    /**
     * Builds an InputConnection from the given field and hands it to mKeyBoard, so later key
     * presses are written into that field. Every focus change in this screen calls it first,
     * otherwise digits would keep going to the previous field.
     */
    public void updateKeyboardConnection(EditText mInput) {

        mInput.setRawInputType(16);
        mInput.setTextIsSelectable(true);
        InputConnection ic = mInput.onCreateInputConnection(new EditorInfo());
        mKeyBoard.setInputConnection(ic);
    }

    private void startComponents() {

        AppBanner.exibirBannerDev(this);

        mKeyBoard = (KeyBoard) findViewById(R.id.MainActivity_Keyboard);

        //Campos codigos:
        mCodeOneEt = (CustomEditPIN) findViewById(R.id.MainActivity_Digito1);
        mCodeTwoEt = (CustomEditPIN) findViewById(R.id.MainActivity_Digito2);
        mCodeThreeEt = (CustomEditPIN) findViewById(R.id.MainActivity_Digito3);
        mCodeFourEt = (CustomEditPIN) findViewById(R.id.MainActivity_Digito4);

        mKeyBoard.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoard keyBoard = (KeyBoard) findViewById(R.id.MainActivity_Keyboard);
                keyBoard.callButtonConfirm();
            }
        });

        //volta ao campo anterior se usuario digitou backspace em campo vazio:
        mCodeTwoEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace on an empty second field sends input and focus back to the first field
                // and selects its digit, so the next key replaces it. Returning true consumes the
                // key, and any other key falls through to normal handling. The first field has no
                // such listener because it has no previous field.
                if (keyCode == KeyEvent.KEYCODE_DEL && mCodeTwoEt.getText().toString().length() == 0) {
                    updateKeyboardConnection(mCodeOneEt);
                    mCodeOneEt.requestFocus();
                    mCodeOneEt.selectAll();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mCodeThreeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same step back as for the second field: an empty third field hands input to the
                // second.
                if (keyCode == KeyEvent.KEYCODE_DEL && mCodeThreeEt.getText().toString().length() == 0) {
                    updateKeyboardConnection(mCodeTwoEt);
                    mCodeTwoEt.requestFocus();
                    mCodeTwoEt.selectAll();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mCodeFourEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // An empty fourth field hands input back to the third.
                if (keyCode == KeyEvent.KEYCODE_DEL && mCodeFourEt.getText().toString().length() == 0) {
                    updateKeyboardConnection(mCodeThreeEt);
                    mCodeThreeEt.requestFocus();
                    mCodeThreeEt.selectAll();
                    return true;
                } else {
                    return false;
                }
            }
        });

        /**
         * Textwatchers dos campos.
         */
        mCodeOneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each of the first three watchers moves input and focus to the next field once
                // its own field holds a character. The fourth field's watcher handles the full
                // code instead.
                if (mCodeOneEt.getText().toString().length() > 0) {
                    updateKeyboardConnection(mCodeTwoEt);
                    mCodeTwoEt.requestFocus();
                }
            }
        });

        mCodeTwoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mCodeTwoEt.getText().toString().length() > 0) {
                    updateKeyboardConnection(mCodeThreeEt);
                    mCodeThreeEt.requestFocus();
                }
            }
        });

        mCodeThreeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mCodeThreeEt.getText().toString().length() > 0) {
                    updateKeyboardConnection(mCodeFourEt);
                    mCodeFourEt.requestFocus();
                }
            }
        });

        mCodeFourEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // limpaCampos sets the fourth field to empty, which fires this watcher again. This
                // check skips that empty pass, so only a typed digit triggers code handling.
                if (editable.length() > 0) {
                    // The code is the four fields in order; for example "1", "2", "3", "4" gives
                    // "1234".
                    String strCode = mCodeOneEt.getText().toString() +
                            mCodeTwoEt.getText().toString() +
                            mCodeThreeEt.getText().toString() +
                            mCodeFourEt.getText().toString();

                    if (mFinalCode.equals("")) {

                        // A code already stored on any employee row is rejected, and the fields
                        // are cleared so the user can type a different one.
                        if (!confirmaRepetido(strCode)) {

                            mFinalCode = strCode;

                            showMsgToConfirm();
                        } else {

                            limpaCampos();

                            Toast.makeText(FuncionarioSenhaActivity.this, FuncoesUteis.getString(R.string.codigo_batida_repetido), Toast.LENGTH_LONG).show();
                        }

                    } else {

                        mFinalCodeConfirmation = strCode;

                        // On a mismatch both codes are reset, so the next entry starts over as a
                        // first entry. The message is shown for 2000 ms before the prompt with the
                        // employee's name is restored.
                        if (!mFinalCodeConfirmation.equals(mFinalCode)) {

                            mTextView.setText(FuncoesUteis.getString(R.string.SenhaNaoIgual));

                            mFinalCode = "";
                            mFinalCodeConfirmation = "";

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTextView.setText(
                                            String.format(FuncoesUteis.getString(R.string.CadastrandoCodigoPara),
                                                    mFuncionario.getRazaoSocial())
                                    );
                                }
                            }, 2000);

                        } else {

                            // The code is saved locally before replication is set up. An exception
                            // from Save skips the replication and lands in the catch below.
                            mFuncionario.setMobileCodigoBatida(mFinalCode);
                            try {
                                mFuncionario.Save();

                                mAlterar.setCodigoBatida(mFinalCode);
                                mAlterar.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                                mAlterar.setFuncionarioId(mFuncionario.getId().toString());

                                // On success the screen closes and returns the employee id. On
                                // error the toast is posted through runOnUiThread, so it shows on
                                // the main thread whichever thread reports the error.
                                ReplicadorSincronoRunnable.ReplicacaoFinalizada replicacaoFinalizada = new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                                    @Override
                                    public void OnSucesso() {

                                        finishAndReturn(mFuncionario.getId());
                                    }

                                    @Override
                                    public void OnErro(String pErro) {
                                        final String mensagem = FuncoesUteis.getString(R.string.Erro) + " " + pErro;
                                        FuncionarioSenhaActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(FuncionarioSenhaActivity.this, mensagem, Toast.LENGTH_LONG).show();
                                            }
                                        });


                                    }
                                };

                                mAlterar.setOnFinalizada(replicacaoFinalizada);

                                if (mFuncionario.getId() < 0) {
                                    // Funcionário ainda não enviado (id local negativo): o código vai com o cadastro no envio
                                    finishAndReturn(mFuncionario.getId());
                                } else {
                                    // For an employee already on the server, the replication runs,
                                    // and the screen closes from the callback only on success. On
                                    // error the screen stays open.
                                    FuncionarioSenhaActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAlterar.execute(FuncionarioSenhaActivity.this);
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // Save or setup failures show the message, and the fields are
                                // still cleared below.
                                Toast.makeText(FuncionarioSenhaActivity.this,
                                        FuncoesUteis.getString(R.string.Erro) + " " + e.getMessage(),
                                        Toast.LENGTH_LONG).show();

                            }

                        }

                    }

                    // Runs after every complete entry (first, confirmation, mismatch or saved), so
                    // the four fields are always empty and ready for the next attempt.
                    limpaCampos();

                }
            }
        });

    }

    /**
     * Empties all four fields and returns input and focus to the first. Each setText("") fires
     * that field's watcher with empty text, which does nothing because every watcher checks for a
     * non-empty field.
     */
    private void limpaCampos() {
        mCodeOneEt.setText("");
        mCodeThreeEt.setText("");
        mCodeTwoEt.setText("");
        mCodeFourEt.setText("");

        updateKeyboardConnection(mCodeOneEt);
        mCodeOneEt.requestFocus();
    }

    /**
     * Returns true when at least one employee row already has this code. A failed query is printed
     * and treated as not repeated, and the cursor is closed whenever one was returned.
     */
    private Boolean confirmaRepetido(String pCodigo) {

        Boolean bRetorno = false;

        Cursor cursor = null;

        try {
            cursor = BaseDados.getInstance().select("select _id from cadastro_funcionario_ponto " +
                            "where mobile_codigo_batida = ? ; ",
                    new String[]{pCodigo});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.moveToFirst()) {
            bRetorno = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return bRetorno;
    }

    /**
     * Always finishes with RESULT_OK. The employee id and the new-employee flag are added to the
     * result only when this screen was opened with FUNCIONARIO_NOVO set to true.
     */
    private void finishAndReturn(Integer pID) {

        Boolean fromNewEmployee = false;
        if (getIntent() != null) {
            fromNewEmployee = getIntent().getBooleanExtra(FuncionarioConsultaActivity.FUNCIONARIO_NOVO, false);
        }

        Intent data = new Intent();
        if (fromNewEmployee) {
            data.putExtra(FuncionarioConsultaActivity.FUNCIONARIO_ID_NOVO, pID);
            data.putExtra(FuncionarioConsultaActivity.SENHA_FROM_NEW_EMPLOYEE, true);
        }
        setResult(RESULT_OK, data);

        this.finish();
    }


    private void showMsgToConfirm() {
        mTextView.setText(FuncoesUteis.getString(R.string.ConfirmeSuaSenha));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_funcionario_senha;
    }

    /**
     * Returns true without calling super, so no extra menu items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


}
