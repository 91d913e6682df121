/*
 * Activation screen for the time-clock app: the user enters a release token. The token is either
 * checked against the remote service or, when it equals TOKEN_DEV_PONTO, exchanged for a manual
 * server address that is probed through the local web service. iniciarComponentes wires the inputs
 * and, when a token.txt file exists in external storage, loads it, deletes it and submits it at
 * once. Every submit goes through onClick and then enviarToken, which picks executeConfigManual or
 * executeImportarDados. Both success paths write the import token, client id, dev flag and import
 * flag to shared preferences and restart the app, while checkPermissions asks for runtime
 * permissions on every onStart.
 */
package br.com.renlavio.ponto.Token;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.Funcoes.WebServiceLocalPonto;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import br.com.renlavio.ponto.replicador.ControleReplicacaoTokenPonto;

import com.lanronia.javaandroid.DSProxyPonto;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONString;
import com.lanronia.javaandroid.TJSONValue;
import com.google.android.material.textfield.TextInputEditText;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.mensage.br.MensagemView;
import futura.android.sys.permissao.SysPermissaoControle;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.CpfCnpjDialog;
import melbeTec.importardados.ImportarDadosConfig;
import melbeTec.replicador.controle.ControleReplicacaoEsqueciMeuToken;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;
import melbeTec.view.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TokenView extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Typed token that switches the screen into manual server mode instead of the remote token
     * lookup; compared case-insensitively both while typing and on submit.
     */
    public static final String TOKEN_DEV_PONTO = "JHWM498M";
    /**
     * Client id stored in preferences when the dev token is accepted, in place of the FK_CLIENTE
     * value that a real token returns.
     */
    public static final Integer CLIENTE_DEV_ID = 9999;

    /**
     * Holds the pending permission request so onRequestPermissionsResult can hand the system's
     * answer back to it.
     */
    private SysPermissaoControle mSysPermission = new SysPermissaoControle();
    /**
     * Set to true only when the permission request succeeds.
     */
    private Boolean mPermissionsRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_ponto);
        iniciarComponentes();
    }

    /**
     * Reads token.txt from the root of external storage. A missing file throws, which
     * iniciarComponentes treats the same as having no token.
     */
    public String getToken() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "token.txt");
        InputStream inputStream = new FileInputStream(f);
        String result = convertStreamToString(inputStream);
        inputStream.close();
        return result;
    }

    /**
     * Removes token.txt so a token dropped there is consumed once and not resubmitted on the next
     * launch.
     */
    public void deleteToken() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "token.txt");
        f.delete();
    }

    /**
     * Concatenates all lines without separators, so a file holding the token followed by a
     * trailing newline yields just the token.
     */
    public String convertStreamToString(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        reader.close();
        return stringBuilder.toString();
    }

    /**
     * Toggles the server field and banner together. VISIBLE with IME_ACTION_NEXT lets the keyboard
     * move on to the server field, while GONE with IME_ACTION_DONE makes the token field the last
     * one. The banner text comes from the short version string in shared preferences.
     */
    private void habilitaCampoServidor(int visibleServidor, int imeOptionsToken){
        findViewById(R.id.InputLayoutServidorPonto).setVisibility(visibleServidor);
        ((EditText) findViewById(R.id.Token_edToken_Ponto)).setImeOptions(imeOptionsToken);
        ((EditText) findViewById(R.id.Token_edToken_Ponto)).setInputType(InputType.TYPE_CLASS_TEXT);
        findViewById(R.id.bannerLayout).setVisibility(visibleServidor);
        ((TextView) findViewById(R.id.bannerText)).setText(FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_VERSAO_RESUMIDA_APP));
    }

    protected void iniciarComponentes() {
        ((TextInputEditText) findViewById(R.id.Token_edToken_Ponto)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked on every keystroke, so the server field appears as soon as the dev token
                // is typed and hides again once the text no longer matches.
                if(charSequence.toString().trim().toUpperCase().equalsIgnoreCase(TOKEN_DEV_PONTO)){
                    habilitaCampoServidor(View.VISIBLE, EditorInfo.IME_ACTION_NEXT);
                }else{
                    habilitaCampoServidor(View.GONE, EditorInfo.IME_ACTION_DONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Any read failure, including a missing file, leaves token null so the screen simply waits
        // for manual input.
        String token = null;
        try {
            token = getToken();
        }catch (Exception ignored){
            token = null;
        }

        findViewById(R.id.Token_btnOk_Ponto).setOnClickListener(this);
        findViewById(R.id.Token_tvEsqueciMeuToken_Ponto).setOnClickListener(v -> esqueciMeuToken());

        EditText edToken = (EditText) findViewById(R.id.Token_edToken_Ponto);
        edToken.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Pressing Done submits through onClick. Returning false leaves the event to the default
        // editor handling as well.
        edToken.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                onClick(null);
            }
            return false;
        });

        EditText edServidor = (EditText) findViewById(R.id.Token_edServidor_Ponto);
        edServidor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Same Done-to-submit behaviour for the server field, which is the last input in dev mode.
        edServidor.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                onClick(null);
            }
            return false;
        });

        // An empty file counts as no token. Otherwise the token is shown, the file is deleted and
        // the token is submitted without user action.
        if (token != null && !(token).equals("")) {
            edToken.setText(token);

            try {
                deleteToken();
            }catch (Exception ignored){
                // A failed delete only reports the error; the token is still submitted below.
                MensagemView.show(TokenView.this,R.string.erro_deletar_arquivo_token, MensagemView.MensageTipo.ERRO);
            }

            onClick(edToken);
        }

    }

    /**
     * Irá se comunicar ao serviço e verificar via CNPJ qual é o token utilizado.
     */
    protected void esqueciMeuToken() {
        // Opens a CPF/CNPJ prompt. The entered value drives a replication call that looks up where
        // to send the release code.
        try {
            CpfCnpjDialog.show(this, 0, R.string.informe_cnpj, new CpfCnpjDialog.CpfCnpjDialogListener() {
                @Override
                public void onSetCpfCnpj(String CpfCnpj) {

                    ControleReplicacaoEsqueciMeuToken vCtl = new ControleReplicacaoEsqueciMeuToken();
                    vCtl.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                        @Override
                        public void OnSucesso() {
                            // On success both addresses are shown, each on its own line, after the
                            // confirmation text.
                            String email = vCtl.getEmail();
                            String emailAlternativo = vCtl.getEmailAlternativo();
                            String mensagemConfirmacaoEnvio = FuncoesUteis.formatDoisPontos(R.string.codigo_liberacao_enviado_para,"\n"+email+"\n"+emailAlternativo);
                            MensagemView.show(TokenView.this, mensagemConfirmacaoEnvio, MensagemView.MensageTipo.AVISO);
                        }

                        @Override
                        public void OnErro(String pErro) {
                            MensagemView.show(TokenView.this, pErro, MensagemView.MensageTipo.ERRO);
                        }
                    });

                    vCtl.setCNPJ(CpfCnpj);
                    // The callbacks must be set before execute, because they are how the result
                    // comes back.
                    vCtl.execute(TokenView.this);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onClick(View aView) {
        // The clicked view is ignored, so the button, the Done actions and the file auto-submit
        // all behave the same. Any exception thrown while sending the token, such as the
        // empty-token ExceptionRes, is shown as an error message.
        try {
            TextView lTxtView = (TextView) findViewById(R.id.Token_edToken_Ponto);
            String token = lTxtView.getText().toString().trim();

            enviarToken(token);

        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter acts like tapping the OK button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            onClick(findViewById(R.id.Token_btnOk_Ponto));
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        FuncoesUteis.setAnimacaoAbrirActivity(this);
        super.onResume();
    }

    /**
     * Valida o token informado; o token de desenvolvimento abre a configuração manual do servidor.
     */
    protected void enviarToken(String pToken) throws Exception {
        // The caller has already trimmed the token, so blank input such as three spaces reaches
        // here as an empty string and is rejected.
        if (pToken.equals("")) {
            throw new ExceptionRes(R.string.informe_codigo_liberacao);
        }

        // Upper-casing makes the dev token match regardless of the case typed.
        if(pToken.toUpperCase().equals(TOKEN_DEV_PONTO)){
            executeConfigManual();
        } else {
            executeImportarDados(pToken);
        }
    }

    protected void executeConfigManual() throws ExceptionRes {

        TextView lTxtView = (TextView) findViewById(R.id.Token_edServidor_Ponto);
        String lServidor = lTxtView.getText().toString().trim();

        // In dev mode the server field is required. A blank value is thrown to onClick for
        // display.
        if (lServidor.equals("")) {
            throw new ExceptionRes(R.string.informe_servidor);
        }

        try {
            // Expects IP:PORT. For example, host:8080 splits into host and 8080. A value without a
            // colon fails on index 1, and a non-numeric port fails in parseInt. Both cases are
            // caught below and shown as the format message. The IP preference is written before
            // the port is parsed.
            String[] vetServidor = lServidor.split(":");

            FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IP_LOCAL, vetServidor[0]);
            FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_PORTA_LOCAL, Integer.parseInt(vetServidor[1]));

            tentarConexaoWebService();

        } catch (Exception ignored) {
            MensagemView.show(this, "O campo Servidor deve estar preenchido no formato IP:PORTA \n\nExemplo: 192.168.5.242:8080", MensagemView.MensageTipo.ERRO);

        }

    }

    /**
     * Probes the configured server off the UI thread while a non-cancelable progress dialog blocks
     * the screen.
     */
    private void tentarConexaoWebService() {

        ProgressDialog lProgressDialog = new ProgressDialog(this);
        lProgressDialog.setTitle(R.string.aguarde);
        lProgressDialog.setMessage("Tentando Conexão com o Servidor...");
        lProgressDialog.setIndeterminate(true);
        lProgressDialog.setCancelable(false);
        lProgressDialog.show();

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Uses the IP and port just stored in preferences by executeConfigManual.
                return WebServiceLocalPonto.tentarConexao();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                super.onPostExecute(success);

                lProgressDialog.dismiss();

                // The dev preferences are written and the app restarts only after the user
                // confirms the success message. On failure nothing besides the already stored
                // address changes.
                if (success) {
                    runOnUiThread(() -> {
                        MensagemView.show(TokenView.this,"Token validado com sucesso o sistema será reiniciado!", MensagemView.MensageTipo.AVISO, new MensagemView.OnMensageClickOK() {
                            @Override
                            public void OnClickOK() {
                                // Stores the dev token as the import token, marks the dev
                                // environment and uses CLIENTE_DEV_ID as the client, then flags
                                // the import for the restarted app.
                                FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN, TOKEN_DEV_PONTO);
                                FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV, true);
                                FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_CLIENTE_ID, CLIENTE_DEV_ID);
                                FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO, true);
                                FuncoesUteis.reiniciarApp(ApplicationContext.get());
                            }
                        });
                    });
                } else {
                    runOnUiThread(() -> {
                        MensagemView.show(TokenView.this, "Servidor incorreto!", MensagemView.MensageTipo.ERRO);
                    });
                }

            }

        };

        // Runs on the thread pool rather than the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // Back always leaves this screen for FirstTimeUserActivity with a left-to-right slide out;
        // the value 0 means no enter animation.
        finish();
        startActivity(new Intent(this, FirstTimeUserActivity.class));
        overridePendingTransition(0, R.anim.trans_activity_left_to_right);
    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so denied permissions are requested again
        // when the user returns.
        checkPermissions();
        super.onStart();
    }

    private void checkPermissions() {

        ArrayList<String> lPermissoes = new ArrayList<String>();
        // Below Android 13 (TIRAMISU) the storage read and write permissions are requested too.
        // From 13 on they are left out and only phone state, camera, vibrate and fine location are
        // asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            lPermissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            lPermissoes.add(Manifest.permission.READ_PHONE_STATE);
            lPermissoes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            lPermissoes.add(Manifest.permission.CAMERA);
            lPermissoes.add(Manifest.permission.VIBRATE);
            lPermissoes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }else{
            lPermissoes.add(Manifest.permission.READ_PHONE_STATE);
            lPermissoes.add(Manifest.permission.CAMERA);
            lPermissoes.add(Manifest.permission.VIBRATE);
            lPermissoes.add(Manifest.permission.ACCESS_FINE_LOCATION);
            lPermissoes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        mSysPermission.SolicitarPermissao(this, lPermissoes, new SysPermissaoControle.OnPermissaoFinish() {
            @Override
            public void OnSucesso() {
                mPermissionsRequested = true;
            }

            @Override
            public void OnErro() {
                // Refusing permissions shows an error, and confirming it sends the user back to
                // FirstTimeUserActivity through onBackPressed.
                MensagemView.show(TokenView.this, getString(R.string.ErroPermissoes), MensagemView.MensageTipo.ERRO, new MensagemView.OnMensageClickOK() {
                    @Override
                    public void OnClickOK() {
                        TokenView.this.onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer so SysPermissaoControle can fire the OnSucesso or OnErro
        // callback registered in checkPermissions.
        mSysPermission.SetResult(requestCode, permissions, grantResults);
    }

    /**
     * Queries the remote service for the token's configuration. The result arrives through the
     * OnSucesso and OnErro callbacks.
     */
    protected void executeImportarDados(String pToken){

        ControleReplicacaoTokenPonto vControleReplicacao = new ControleReplicacaoTokenPonto();
        vControleReplicacao.setToken(pToken);
        vControleReplicacao.setOnFinalizada(new br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try{

                    // Throws when the reply is missing, reports failure or holds no records. The
                    // catch below then shows the message, and no preferences are written.
                    validarToken(vControleReplicacao);

                    // Orientation is locked before preferences are written and the restart prompt
                    // is shown.
                    GenericUtils.lockOrientationChange(TokenView.this);

                    ImportarDadosConfig lConfig = getImportarDadosConfig(vControleReplicacao);
                    // The token itself, held as the config user, becomes the stored import token.
                    // The dev flag is cleared and the client id comes from FK_CLIENTE.
                    FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN, lConfig.getUsuario());
                    FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV, false);
                    FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_CLIENTE_ID, lConfig.getClienteId());
                    FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO, true);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MensagemView.show(TokenView.this,"Token validado com sucesso o sistema será reiniciado!", MensagemView.MensageTipo.AVISO, new MensagemView.OnMensageClickOK() {
                                @Override
                                public void OnClickOK() {
                                    FuncoesUteis.reiniciarApp(ApplicationContext.get());
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    MensagemView.show(TokenView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void OnErro(String pErro) {
                // Service errors get a contact hint appended before display.
                MensagemView.show(TokenView.this, pErro + "\n\nEntre em contato com a Futura Sistemas.", MensagemView.MensageTipo.ERRO);

            }
        });
        vControleReplicacao.execute(this);

    }

    /**
     * Covers three failures in order: no control or no records, a false return value with its own
     * error text or a default one, and an empty result set. Passing this check is what lets
     * getImportarDadosConfig read row 0 safely.
     */
    protected void validarToken(ControleReplicacaoTokenPonto pTknControle) throws Exception {
        if (pTknControle == null || pTknControle.getRegistros() == null) {
            throw new Exception("Não foi possível conectar.\n\nEntre em contato com a Futura Sistemas.");
        }

        DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns reg = pTknControle.getRegistros();

        if (!reg.returnValue) {
            String lErro = reg.pErros;

            if (lErro == null || lErro.trim().equals("")) {
                lErro = "Não identificado.\n\nEntre em contato com a Futura Sistemas.";
            }

            throw new Exception(lErro);
        }

        if (reg.pResult == null || reg.pResult.size() == 0) {
            throw new Exception("Código de liberação não encontrado. \n\nToken: " + pTknControle.getToken() + "\n\nContate a Futura Sistemas para solicitar seu código.");
        }

    }

    /**
     * Builds the import settings from the first returned row only. The token serves as both user
     * and password.
     */
    protected ImportarDadosConfig getImportarDadosConfig(ControleReplicacaoTokenPonto pTknControle) throws Exception {

        ImportarDadosConfig lConfig = new ImportarDadosConfig();

        DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns reg = pTknControle.getRegistros();

        TJSONObject obj = reg.pResult.getAsJsonObject(0);

        lConfig.setUsuario(pTknControle.getToken());
        lConfig.setSenha(pTknControle.getToken());

        // For example, a row with FK_CLIENTE 42 yields client id 42, and a non-numeric value
        // yields 0.
        lConfig.setClienteId((Integer) getValor(obj, "FK_CLIENTE", Integer.class));
        lConfig.setOrigem(ImportarDadosConfig.Origem.TOKEN_DADOS);

        return lConfig;
    }

    /**
     * Converts one field of a JSON row to the requested type, falling back to a default when the
     * JSON type does not match. String fields give their text or an empty string. Integer fields
     * give the number truncated to an int, or 0. SIMNAO_BOLLEAN fields give true only for S in any
     * case. Any other type, or an exception during conversion, gives null.
     */
    protected Object getValor(TJSONObject registro, final String FieldName, Class tipo) {

        TJSONValue lValor = registro.get(FieldName).value;

        try {

            if (tipo == String.class) {
                String ValorRetorno = "";
                if (lValor instanceof TJSONString) {
                    ValorRetorno = ((TJSONString) lValor).getValue();
                }
                return ValorRetorno;

            } else if (tipo == Integer.class) {
                int ValorRetorno = 0;
                if (lValor instanceof TJSONNumber) {
                    ValorRetorno = ((TJSONNumber) lValor).getValue().intValue();
                }
                return ValorRetorno;

            } else if (tipo == ((Object) ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN).getClass()) {

                boolean ValorRetorno = false;
                if (lValor instanceof TJSONString) {
                    ValorRetorno = ((TJSONString) lValor).getValue().equalsIgnoreCase("S");
                }
                return ValorRetorno;

            }
        } catch (Exception e) {
            Log.e("ImportarDados", "getValor", e);
        }

        return null;
    }
}
