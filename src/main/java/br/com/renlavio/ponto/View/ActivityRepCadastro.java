/*
 * Edits and saves the single REPN row that configures this device's time clock. onCreate loads the
 * first row, or starts a new one, and dataBinding ties each view to a Repn property through
 * UiBinder, so edits go straight into mCadastro. Lookup buttons open search screens whose picks
 * come back through OnResult, which writes the chosen id into the model. salvar checks company and
 * e-mail, saves and replicates the row through enviarRepn; when the upload succeeds it either
 * offers an app restart, if the facial-recognition switch changed, or closes the screen.
 */
package br.com.renlavio.ponto.View;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.ui.AutofitTextViewTextPropertyInteger;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.SpinnerPositionPropertyInteger;
import solvorio.ui.SwitchCheckedPropertyBoolean;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.Funcoes.EmailEnvio;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.bluetooth.BluetoothPrinterActivity;
import melbeTec.bluetooth.BluetoothPrinterBuilder;
import melbeTec.model.geral.CadastroEndereco;
import melbeTec.utils.CustomAsyncTask;
import melbeTec.view.ConsultaView;

/**
 * Acts as the listener for menu clicks, for results from the search screens (OnResult) and for
 * time-zone changes raised by the Repn model.
 */
public class ActivityRepCadastro extends AppCompatActivity implements  MenuItem.OnMenuItemClickListener, DinamicaConsultaView.DinamicaConsultaResult, Repn.OnChangeFusoHorario{

    /**
     * The one model every binding reads and writes; it is created in onCreate before dataBinding
     * runs, and all handlers below act on this instance.
     */
    private Repn mCadastro;
    /**
     * Facial-recognition setting as loaded from the database, kept so salvar can tell whether the
     * user changed it.
     */
    private Boolean mOldReconFacial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FuncoesUteis.setTheme(this);
        setContentView(R.layout.activity_cadastro_rep);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // LoadDB returns false when the table has no row, and Novo then prepares a fresh record;
        // if LoadDB throws, the exception is ignored and Novo is skipped, so the screen binds to
        // the model as it stands.
        mCadastro = new Repn();
        try {
            if (!mCadastro.LoadDB("SELECT * FROM REPN LIMIT 1;", new String[0])) {
                mCadastro.Novo();
            }
        } catch (Exception ignored) {

        }

        // Must follow the load, because several bindings take child objects such as
        // getEmailConfig() and getEmpresa() from the model at bind time.
        dataBinding();
        AppBanner.exibirBannerDev(this);
        // The callback enables or disables the daylight-saving row; see onChangeFusoHorario.
        mCadastro.setOnChangeFusoHorario(this);

        // Read after loading and binding, so it holds the stored value, not a later edit.
        mOldReconFacial = mCadastro.getMobileBatidaReconFacial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation; when the shared preference flag is set,
        // finishAffinity closes this activity together with the activities below it in the task.
        if (FuncoesUteis.getBooleanSharedpreferences("limite_dispositivo_atingido")) {
            finishAffinity();
        }
    }

    private void dataBinding() {

        // ONE_WAY bindings only display model values; the serial and REP type cannot be edited
        // here.
        UiBinder.bind(this,R.id.CadastroRep_tvSerial,"Text", mCadastro,"Serial", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this,R.id.CadastroRep_tvRepTipo,"Text", mCadastro,"RepTipoStr", BindingMode.ONE_WAY, new ToStringConverter());
        // Email configuração
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ActivityAdmin_BtnEmail), Property.OnBlinding.FOCUS),mCadastro,"EmailConfigInteger", BindingMode.TWO_WAY);
        // The e-mail lookup carries two bindings: the integer key is TWO_WAY with
        // EmailConfigInteger, while the shown text comes ONE_WAY from the Email field of the
        // EmailConfig object.
        UiBinder.bind(this,R.id.ActivityAdmin_BtnEmail,"AutoFitTextViewText", mCadastro.getEmailConfig(),"Email", BindingMode.ONE_WAY);
        // Descrição cadastro
        UiBinder.bind(new EditTextTextPropertyString((EditText) findViewById(R.id.CadastroRep_edDescricao)), mCadastro,"Descricao", BindingMode.TWO_WAY);
        // Senha Administrador
        UiBinder.bind(new EditTextTextPropertyString((EditText) findViewById(R.id.CadastroRep_edSenhaAdmin)), mCadastro,"SenhaAdmin", BindingMode.TWO_WAY);
        // Captura GPS (Localização)
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyCapturaGPS));
        // Each switch follows the same pattern: setOnClickSwitch is applied to the surrounding
        // row, then the switch's checked state is bound TWO_WAY to a Boolean property of the
        // model.
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swCapturaGPS)), mCadastro,"MobileCapturaGps", BindingMode.TWO_WAY);
        // Batida Cartão
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyBatidaCartao));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swBatidaCartao)), mCadastro,"UtilizaBatidaCartao", BindingMode.TWO_WAY);
        // Reconhecimento Facial
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyReconhecimento));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swReconhecimento)), mCadastro,"MobileBatidaReconFacial", BindingMode.TWO_WAY);
        // Empresa
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ActivityAdmin_BtnEmpresa), Property.OnBlinding.FOCUS),mCadastro,"EmpresaInteger", BindingMode.TWO_WAY);
        // The company lookup stores the company id in EmpresaInteger and shows the Fantasia field
        // of the Empresa object.
        UiBinder.bind(this,R.id.ActivityAdmin_BtnEmpresa,"AutoFitTextViewText", mCadastro.getEmpresa(),"Fantasia", BindingMode.ONE_WAY);
        // End prestaçção serviço
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ActivityAdmin_BtnEndPrestacaoServico), Property.OnBlinding.FOCUS),mCadastro,"EndPrestacaoServicoInteger", BindingMode.TWO_WAY);
        // Same two-binding pattern for the service-provision address, showing its Descricao.
        UiBinder.bind(this,R.id.ActivityAdmin_BtnEndPrestacaoServico,"AutoFitTextViewText", mCadastro.getEndPrestacaoServico(),"Descricao", BindingMode.ONE_WAY);
        // Imprimir batida
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyImprimeBatida));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swImprimeBatida)), mCadastro,"MobileImprime", BindingMode.TWO_WAY);
        // Captura selfie
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyCapturaSelf));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swCapturaSelf)), mCadastro,"MobileCapturaSelf", BindingMode.TWO_WAY);
        // Utiliza Ponton Off-Line
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyPontoOffline));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swPontoOffline)), mCadastro,"UtilizaPontoOffline", BindingMode.TWO_WAY);
        // Status
        Spinner spinner = (Spinner) findViewById(R.id.CadastroRep_spStatus);
        // The spinner lists the enum's values() in declaration order, and
        // SpinnerPositionPropertyInteger binds the selected position to StatusInteger, so position
        // 0 matches the first constant, position 1 the second, and so on.
        ArrayAdapter<Repn.RepStatus> adapter = new ArrayAdapter<Repn.RepStatus>(this, android.R.layout.simple_spinner_item, Repn.RepStatus.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        UiBinder.bind(new SpinnerPositionPropertyInteger((Spinner) findViewById(R.id.CadastroRep_spStatus)), mCadastro,"StatusInteger", BindingMode.TWO_WAY);
        // Nome da impressora bluetooth
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ActivityAdmin_BtnImpressoraBluetooth), Property.OnBlinding.FOCUS),mCadastro,"ImpressoraBluetooth", BindingMode.TWO_WAY);
        // ImpressoraBluetooth holds the bound integer, while the visible text comes from
        // ImpressoraBluetoothNome, which the picker set up below updates.
        UiBinder.bind(this,R.id.ActivityAdmin_BtnImpressoraBluetooth,"AutoFitTextViewText", mCadastro,"ImpressoraBluetoothNome", BindingMode.ONE_WAY);
        // Tipo da impressora bluetooth
        Spinner spTipoImpressora = (Spinner) findViewById(R.id.ActivityAdmin_spTipoImpressoraBluetooth);
        ArrayAdapter<BluetoothPrinterBuilder.BluetoothPrinterType> adapterTipoImpressora = new ArrayAdapter<BluetoothPrinterBuilder.BluetoothPrinterType>(this, android.R.layout.simple_spinner_item, BluetoothPrinterBuilder.BluetoothPrinterType.values());
        adapterTipoImpressora.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoImpressora.setAdapter(adapterTipoImpressora);
        // The printer type uses the same position-to-integer mapping, indexed over
        // BluetoothPrinterType.values().
        UiBinder.bind(new SpinnerPositionPropertyInteger((Spinner) spTipoImpressora), mCadastro,"ImpressoraBluetoothTipoInteger", BindingMode.TWO_WAY);
        // Fuso horário
        Spinner spFusoHorario = (Spinner) findViewById(R.id.ActivityAdmin_spFusoHorario);
        ArrayAdapter<Repn.RepFusoHorario> fusoHorarioArrayAdapter = new ArrayAdapter<Repn.RepFusoHorario>(this, android.R.layout.simple_spinner_item, Repn.RepFusoHorario.values());
        fusoHorarioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFusoHorario.setAdapter(fusoHorarioArrayAdapter);
        // Changing the time zone here updates FusoHorarioInteger; the model can then call
        // onChangeFusoHorario to switch the daylight-saving row on or off.
        UiBinder.bind(new SpinnerPositionPropertyInteger(spFusoHorario), mCadastro,"FusoHorarioInteger", BindingMode.TWO_WAY);
        // Ponto efeito sonoro
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyPontoEfeitoSonoro));
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swEfeitoSonoro)), mCadastro,"MobileEfeitoSonoro", BindingMode.TWO_WAY);
        // Tempo de cõntagem do reconhecimento facial
        Spinner spinner2 = (Spinner) findViewById(R.id.ActivityAdmin_spReconFaceTempoContador);
        ArrayAdapter<Repn.RepTempoContador> adapter2 = new ArrayAdapter<Repn.RepTempoContador>(this, android.R.layout.simple_spinner_item,Repn.RepTempoContador.values());
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        // Countdown time for facial recognition, indexed over RepTempoContador.values().
        UiBinder.bind(new SpinnerPositionPropertyInteger(spinner2), mCadastro,"MobileTempoContadorInteger", BindingMode.TWO_WAY);
        // Modo de verificação do reconhecimento facial
        Spinner spinner3 = (Spinner) findViewById(R.id.ActivityAdmin_spReconFaceModoVerificacao);
        ArrayAdapter<Repn.RepModoVerificacao> adapter3 = new ArrayAdapter<Repn.RepModoVerificacao>(this, android.R.layout.simple_spinner_item,Repn.RepModoVerificacao.values());
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        // Facial-recognition verification mode, indexed over RepModoVerificacao.values().
        UiBinder.bind(new SpinnerPositionPropertyInteger(spinner3), mCadastro,"MobileModoVerificacaoInteger", BindingMode.TWO_WAY);

        // Utiliza horário de verão
        FuncoesUteis.setOnClickSwitch((ViewGroup) findViewById(R.id.CadastroRep_lyPontoHorarioVerao));
        // This switch and its row are also enabled or disabled from onChangeFusoHorario.
        UiBinder.bind(new SwitchCheckedPropertyBoolean(findViewById(R.id.CadastroRep_swHorarioVerao)), mCadastro,"HorarioVerao", BindingMode.TWO_WAY);

        findViewById(R.id.ActivityAdmin_BtnImpressoraBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Bluetooth printer picker; the chosen name is written to the model, and
                // its ONE_WAY binding refreshes the button text.
                BluetoothPrinterActivity.execute(ActivityRepCadastro.this, new BluetoothPrinterActivity.Listener() {
                    @Override
                    public void onSelectNome(String pNome) {
                        // A null name leaves the previously saved printer unchanged.
                        if (pNome != null) {
                            mCadastro.setImpressoraBluetoothNome(pNome);
                        }
                    }
                });
            }
        });
        // The save button and the menu item both go through salvar.
        findViewById(R.id.btn_salvar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvar();
            }
        });
        findViewById(R.id.ActivityAdmin_BtnEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter limits the search to rows with chk_empresa = 'S' whose status equals
                // the ordinal of ATIVO; the chosen id comes back through OnResult with this
                // button's view id.
                ConsultaView.ConsultaEmpresaPonto(view, ActivityRepCadastro.this, ActivityRepCadastro.this, getString(R.string.consulta_empresa), "(chk_empresa = 'S') and (status = " + TiposCadastro.CadastroStatus.ATIVO.ordinal() + ")");
            }
        });
        findViewById(R.id.ActivityAdmin_BtnEndPrestacaoServico).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarEndPrestacaoServico(view);
            }
        });
        ((Getlookup)findViewById(R.id.ActivityAdmin_BtnEndPrestacaoServico)).getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lookup's inner EditText gets the same handler, so tapping its text also
                // opens the address search.
                selecionarEndPrestacaoServico(view);
            }

        });
        findViewById(R.id.ActivityAdmin_TesteEmail).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Focus is cleared so the view being edited loses focus before the model is read.
                clearFocus();
                // A test e-mail needs a configured account, because its settings are used to send.
                if (mCadastro.getEmailConfigInteger() == null) {
                    MensagemView.show(ActivityRepCadastro.this, R.string.informe_email, MensagemView.MensageTipo.AVISO);
                } else {
                    // One-element array so the dialog's inner listener can store the typed address
                    // in a captured final local.
                    final String[] text = new String[1];
                    final AlertDialog.Builder alert = new AlertDialog.Builder(ActivityRepCadastro.this);
                    alert.setTitle(R.string.informe_email);
                    final EditText input = new EditText(ActivityRepCadastro.this);
                    // Asks for an e-mail-style keyboard; the typed text is not otherwise checked
                    // beyond being empty.
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    alert.setView(input);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            text[0] = input.getText().toString();
                            // An empty address only shows the warning; nothing is sent.
                            if (text[0].equals("")) {
                                MensagemView.show(ActivityRepCadastro.this, R.string.informe_email, MensagemView.MensageTipo.AVISO);
                            } else {
                                // Sending runs in the background through CustomAsyncTask, with the
                                // enviando text shown meanwhile.
                                CustomAsyncTask.execute(ActivityRepCadastro.this, R.string.enviando, new CustomAsyncTask.CustomAsyncTaskListener() {
                                    @Override
                                    public void doInBackground() throws Exception {
                                        EmailEnvio email = new EmailEnvio(mCadastro.getEmailConfig());
                                        String assunto = "Envio de email Teste";
                                        // Sends from the configured account's address to the
                                        // address typed in the dialog; the last two arguments are
                                        // passed empty.
                                        email.sendMail(assunto, "Teste de E-mail!", mCadastro.getEmailConfig().getEmail(), text[0], "", "");
                                    }

                                    @Override
                                    public void onPreExecute() {
                                    }

                                    @Override
                                    public void onPostExecute() throws Exception {
                                    }

                                    @Override
                                    public void onSucesso() {
                                        // Wrapped in runOnUiThread so the message is shown on the
                                        // main thread whatever thread calls onSucesso.
                                        ActivityRepCadastro.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MensagemView.show(ActivityRepCadastro.this, R.string.email_enviado_sucesso, MensagemView.MensageTipo.AVISO);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onErro(final Exception pException) {
                                        ActivityRepCadastro.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The exception's own message is shown as the error
                                                // text.
                                                MensagemView.show(ActivityRepCadastro.this, pException.getMessage(), MensagemView.MensageTipo.ERRO);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Cancelling closes the dialog without sending.
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
            }
        });
        findViewById(R.id.ActivityAdmin_BtnEmail).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty filter lists every e-mail configuration; the pick comes back through
                // OnResult.
                ConsultaView.ConsultaEmail(arg0, ActivityRepCadastro.this, ActivityRepCadastro.this, "Consulta e-mail", "");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        menu.findItem(R.id.menu_cadastro_salvar).setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save item is handled; returning false leaves the click not marked as consumed.
        if (item.getItemId() == R.id.menu_cadastro_salvar) {
            salvar();
        }
        return false;
    }

    /**
     * Validates, saves and replicates the record; any exception is shown as an error and the
     * screen stays open.
     */
    private void salvar(){
        clearFocus();
        try{
            // A null id or 0 both count as no company; the thrown exception skips the save and
            // reaches the catch below.
            if(mCadastro.getEmpresaInteger() == null || mCadastro.getEmpresaInteger() == 0){
                throw new Exception(FuncoesUteis.getString(R.string.informe_empresa));
            }
            // The e-mail configuration is required in the same way, with 0 treated as unset.
            if(mCadastro.getEmailConfigInteger() == null || mCadastro.getEmailConfigInteger() == 0){
                throw new Exception(FuncoesUteis.getString(R.string.informe_email_batida));
            }
            // Save runs first because enviarRepn replicates by the id read right after it.
            mCadastro.Save();
            enviarRepn(mCadastro.getId());
        }
        catch (Exception e) {
            // Shown with an "Erro: " prefix, so a missing company appears as that prefix followed
            // by the informe_empresa text.
            MensagemView.show(this, "Erro: " + (e.getMessage() != null ? e.getMessage() : e.toString()), MensagemView.MensageTipo.ERRO);
        }
    }

    private void confirmarReiniciarApp() {
        // Restart happens only on the positive button; the negative listener is null, so declining
        // just closes the dialog and the screen stays open.
        FuncoesUteis.Confirmacao(R.string.reiniciar_aplicativo,
                R.string.reiniciar_aplicativo_confirmacao, this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        reiniciarApp();
                    }
                }, null);
    }

    private void reiniciarApp() {
        clearFocus();
        try {
            // The restart is done by FuncoesUteis with the application context; a failure is shown
            // as an error message.
            FuncoesUteis.reiniciarApp(getApplicationContext());
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Sends the saved REPN row through the replicator; on success it decides between a restart
     * prompt and closing the screen.
     */
    private void enviarRepn(int idRepn) {
        ControleReplicacaoEnvioRegistro controleEnvio = new ControleReplicacaoEnvioRegistro();
        // The row is chosen by id, and the finish listener is attached before execute so neither
        // callback can be missed.
        controleEnvio.BuscaREPN(idRepn);
        controleEnvio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                // On success the ponto_selected shared preference is set to true.
                FuncoesUteis.setBooleanSharedPreferences("ponto_selected", true);
                // When the facial-recognition setting differs from the one loaded in onCreate, the
                // user is asked to restart instead of the screen closing.
                if (!mOldReconFacial.equals(mCadastro.getMobileBatidaReconFacial())) {
                    confirmarReiniciarApp();
                } else {
                    finish();
                }
            }

            @Override
            public void OnErro(String pMessage) {
                // A generic error text is shown; pMessage itself is not displayed.
                MensagemView.show(ActivityRepCadastro.this, ActivityRepCadastro.this.getText(R.string.Erro).toString(), MensagemView.MensageTipo.ERRO);
            }
        });
        controleEnvio.execute(this);
    }

    /**
     * Clears focus from whichever view holds it; it does nothing when no view is focused.
     */
    public void clearFocus() {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    public void OnResult(Object value, Integer viewId) {
        try {
            // viewId tells which lookup produced the value, and that value is cast to Integer; an
            // id not listed only gets focus back, and a failed cast is caught and shown as an
            // error.
            switch (viewId) {
                case R.id.ActivityAdmin_BtnEmail:
                    mCadastro.setEmailConfigInteger((Integer) value);
                    break;
                case R.id.ActivityAdmin_BtnEmpresa:
                    mCadastro.setEmpresaInteger((Integer) value);
                    break;
                case R.id.ActivityAdmin_BtnEndPrestacaoServico:
                    mCadastro.setEndPrestacaoServicoInteger((Integer) value);
                    break;
            }
            // Focus goes back to the lookup that started the search.
            findViewById(viewId).requestFocus();
        } catch (Exception e) {
            MensagemView.show(this, e.getMessage(), MensagemView.MensageTipo.ERRO);
        }
    }

    private void selecionarEndPrestacaoServico(View view) {
        // An address can only be picked after a company, because the search is limited to that
        // company's addresses.
        if(mCadastro.getEmpresaInteger() == null || mCadastro.getEmpresaInteger() == 0){
            MensagemView.show(this, R.string.selecione_empresa, MensagemView.MensageTipo.AVISO);
        }
        else {
            // For company 12, for example, the filter reads "tipo_endereco = <PRESTACAO_SERVICO
            // ordinal> and fk_cadastro = 12".
            ConsultaView.ConsultaEnderecoPonto(view, this, this, getString(R.string.consulta_endereco),
                    "tipo_endereco = " + Integer.toString(CadastroEndereco.CadastroEnderecoTipo.PRESTACAO_SERVICO.ordinal())
                            + " and fk_cadastro = " + mCadastro.getEmpresaInteger()
            );
        }
    }

    @Override
    public void onChangeFusoHorario(Boolean pValue)
    {
        // Both the row and its switch follow pValue, so false disables the daylight-saving option
        // entirely.
        findViewById(R.id.CadastroRep_lyPontoHorarioVerao).setEnabled(pValue);
        findViewById(R.id.CadastroRep_swHorarioVerao).setEnabled(pValue);
    }

    /**
     * Hides the system bars whenever the window gains focus.
     *
     * @param hasFocus {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    protected void hideSystemUI() {
        // API 30 and above use WindowInsetsController; older versions fall back to system UI
        // visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            // Lets the content draw under the areas the hidden bars would use.
            getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // Swiping brings the bars back only for a moment, and they hide again on their
                // own.
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Immersive sticky together with the layout flags keeps the layout stable while the
            // status and navigation bars are hidden.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

}
