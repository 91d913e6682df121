/*
 * Lets an employee recover their mobile punch code by e-mail. The CPF typed on screen is validated
 * and looked up in the local employee-point table, and the matching record is loaded. If the
 * record is found, a blocking progress dialog appears. A background AsyncTask then builds an HTML
 * message holding the record's punch code and sends it through the e-mail settings of the first
 * REPN row. Success closes the activity, while any failure in lookup or sending is shown as an
 * error message and leaves the screen open for another try.
 */
package br.com.renlavio.ponto.View;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.Funcoes.EmailEnvio;
import br.com.renlavio.ponto.R;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.customizacoes.CnpfCpfEditText;
import futura.android.util.br.validador.CPFValidator;

public class RecuperarCodigoActivity extends BaseActivityPonto {

    /**
     * CPF input field, read only inside the click handler.
     */
    CnpfCpfEditText mEditCpf;
    /**
     * REPN record loaded on the background thread during SendEmail and used only for its e-mail
     * configuration.
     */
    Repn            mRelogio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBanner.exibirBannerDev(this);

        View button = findViewById(R.id.RecuperarCodigo_BtnRecuperar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cpf = mEditCpf.getText().toString();

                // An invalid CPF never reaches the database; it goes straight to the error message
                // in the else branch.
                if (CPFValidator.getInstance().validaCpf(cpf)) {
                    // Created before the lookup so the shared catch block below can dismiss it
                    // whichever step failed; it is shown only once a record is found.
                    final ProgressDialog progressDialog = new ProgressDialog(RecuperarCodigoActivity.this);

                    try {
                        // Looks up the _id of the cadastro_funcionario_ponto row whose cnpj_cpf
                        // equals the typed text; a null result is treated as not found.
                        String id = BaseDados.getInstance().getLoockup(cpf, "cadastro_funcionario_ponto", "cnpj_cpf", "_id", "");
                        final CadastroPontoFuncionario vCadastro = new CadastroPontoFuncionario();

                        // Integer.valueOf throws NumberFormatException on a non-numeric id, which
                        // lands in the catch below like any other lookup error.
                        if (id != null && vCadastro.LoadDB(Integer.valueOf(id))) {
                            progressDialog.setTitle(R.string.aguarde);
                            progressDialog.setMessage("Enviando E-mail...");
                            progressDialog.setIndeterminate(true);
                            // The back button cannot dismiss the dialog, so the user waits until
                            // onPostExecute closes it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Returns the exception instead of throwing it, because doInBackground
                            // cannot pass a checked exception out; onPostExecute then chooses
                            // between closing and reporting. The task runs on THREAD_POOL_EXECUTOR
                            // rather than the default serial executor.
                            new AsyncTask<Void, Void, Exception>() {
                                @Override
                                protected Exception doInBackground(Void... params) {
                                    try {
                                        SendEmail(vCadastro);
                                        return null;
                                    } catch (Exception e) {
                                        return e;
                                    }
                                }

                                @Override
                                protected void onPostExecute(final Exception ex) {
                                    super.onPostExecute(ex);

                                    // The dialog is dismissed in both outcomes; a null exception
                                    // means the e-mail was sent, so the activity finishes.
                                    progressDialog.dismiss();
                                    if (ex == null) {
                                        RecuperarCodigoActivity.this.finish();
                                    } else {
                                        // On failure the exception message, such as the
                                        // missing-email text from SendEmail, is shown and the
                                        // activity stays open.
                                        runOnUiThread(() -> MensagemView.show(RecuperarCodigoActivity.this, ex.getMessage(), MensagemView.MensageTipo.ERRO));
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // Clears the field and throws so that a not-found CPF reuses the same
                            // error path as other lookup failures; the catch below shows the
                            // message.
                            mEditCpf.setText("");
                            throw new Exception("CPF não encontrado!");
                        }

                    } catch (Exception e) {
                        // Covers failures both before and after show(); dismiss on a dialog that
                        // is not showing does nothing.
                        progressDialog.dismiss();
                        MensagemView.show(RecuperarCodigoActivity.this, e.getMessage(), MensagemView.MensageTipo.ERRO);
                    }

                } else {
                    MensagemView.show(RecuperarCodigoActivity.this, "CPF inválido!", MensagemView.MensageTipo.ERRO);
                }
            }
        });

        // Assigned after the listener is registered, which works because the listener reads
        // mEditCpf only when clicked, after onCreate has returned.
        mEditCpf = (CnpfCpfEditText) findViewById(R.id.RecuperarCodigo_Cpf);
    }

    /**
     * Layout resource for this screen, supplied through the base class's getLayoutId hook.
     */
    @Override
    public int getLayoutId() {
        return R.layout.recuperar_codigo_activity;
    }

    /**
     * Only delegates to the superclass; Android calls this two-argument variant only for
     * activities declared with a persistable mode, so all setup lives in the single-argument
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Runs on the background thread; any exception it throws is carried back to onPostExecute, and
     * its message is shown to the user.
     */
    private void SendEmail(CadastroPontoFuncionario cad) throws Exception {
        // A null, empty or whitespace-only address stops the send before any configuration is
        // loaded.
        if (cad.getEmail() == null || cad.getEmail().trim().equals("")) {
            throw new Exception("Nenhum e-mail cadastrado para você, verifique no RH!");
        }

        // Fixed HTML template with the employee's punch code inserted as-is into the large bold
        // paragraph; only that value varies between messages.
        String body = "<html>                                                                                                                                                     <head>                                                                                                                                                      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">     <title>REP Mobile | C\u00f3digo de Batida Mobile</title>                                                                                                     </head>                                                                                                                                                   <body style=\"font-family: Arial, sans-serif; color: black; background:#F8F9FA;\">                                                                            <table width=\"100%\" height=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">                                                                <tr>                                                                                                                                                        <td>                                                                                                                                                        <table width=\"480\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"background:#ffffff;border:1px solid #DEE2E6;\">                          <tr>                                                                                                                                                        <td width=\"480\" height=\"198\">                                                                                                                               <img src=\"http://www.logo-host.example/email-logo.png\" alt=\"REP Mobile\" width=\"480\" height=\"198\" border=\"0\" style=\"display:block;\">               </td>                                                                                                                                                   </tr>                                                                                                                                                     <tr>                                                                                                                                                        <td width=\"480\" height=\"64\"></td>                                                                                                                       </tr>                                                                                                                                                     <tr>                                                                                                                                                        <td>                                                                                                                                                        <table width=\"480\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">                                                                     <tr>                                                                                                                                                         <td width=\"48\" height=\"156\"></td>                                                                                                                      <td width=\"384\" height=\"156\" style=\"text-align:center;\">                                                                                               <p style=\"font-size:16px; line-height:16px; margin:0 0 16px 0; padding:0; color:#495057;\">C\u00f3digo de Batida Mobile</p>                                      <p style=\"font-size:32px; font-weight:bold; line-height:32px; margin:0 0 64px 0; padding:0; color:#212529;\"> "
                + cad.getMobileCodigoBatida()
                + "  </p>                       <p style=\"font-size:12px; line-height:14px; margin:0; padding:0; color:#868E96;\">Esta \u00e9 uma mensagem autom\u00e1tica. Voc\u00ea                                        recebeu este e-mail pois foi solicitado a recupera\u00e7\u00e3o de c\u00f3digo de batida do aplicativo REP Mobile.</p>                                                                            </td>                                                                                                                                                      <td width=\"48\" height=\"156\"></td>                                                                                                                    </tr>                                                                                                                                                    </table>                                                                                                                                                 </td>                                                                                                                                                    </tr>                                                                                                                                                      <tr>                                                                                                                                                         <td width=\"480\" height=\"48\"></td>                                                                                                                    </tr>                                                                                                                                                    </table>                                                                                                                                                 </td>                                                                                                                                                    </tr>                                                                                                                                                    </table>                                                                                                                                                 </body></html>";

        // Takes the first REPN row with no ordering; its e-mail configuration supplies both the
        // sending settings and the sender address.
        mRelogio = new Repn();
        mRelogio.LoadDB("SELECT * FROM REPN LIMIT 1", new String[]{});

        EmailEnvio envio = new EmailEnvio(mRelogio.getEmailConfig());
        // The sender is the configured account's address, the recipient is the employee's address,
        // and the subject is fixed.
        envio.sendMail("Recuperação de Código de Batida", body, mRelogio.getEmailConfig().getEmail(), cad.getEmail(), "", "");
    }
}
