/*
 * Sends an employee's records for a chosen month to an e-mail address through a replication
 * controller. The calling Intent may supply the employee id, name and e-mail under the three key
 * constants, and each one is read only if present. The name is shown one-way, the month one-way as
 * "MMMM/yyyy", and the e-mail two-way, all through TrackableFields reached by property name. The
 * month comes from a month/year picker dialog that writes the period back through its setter.
 * enviarMeusComprovantes checks network and e-mail, then runs the controller and closes with
 * RESULT_OK whether it succeeds or fails.
 */
package br.com.renlavio.ponto.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.GetLookupDateTextViewTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnviarMeusComprovantes;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.application.br.MobileApp;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.GetlookupDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EnviarMeusComprovantesActivity extends BaseActivityPonto implements View.OnClickListener {

    // Constantes
    public static final String FUNCIONARIO_ID = "funcionario_id";
    /**
     * Extra keys a caller uses when starting this activity.
     */
    public static final String FUNCIONARIO_RAZAO = "funcionario_razao";
    public static final String FUNCIONARIO_EMAIL = "funcionario_email";

    // Fields
    Integer mFuncionarioID;
    TrackableField<String> mFuncionarioRazao = new TrackableField<>("");
    /**
     * The period starts at the current date and time, so sending without picking uses the current
     * month.
     */
    TrackableField<Date> mComprovantePeriodo = new TrackableField<>(new Date());
    TrackableField<String> mFuncionarioEmail= new TrackableField<>("");


    // Propertys
    public void setFuncionarioRazao (String funcionarioRazao) {
        mFuncionarioRazao.set(funcionarioRazao);
    }
    public String getFuncionarioRazao () {
        return mFuncionarioRazao.get();
    }

    public void setComprovantePeriodo (Date comprovantePeriodo) {
        mComprovantePeriodo.set(comprovantePeriodo);
    }
    public Date getComprovantePeriodo () {
        return mComprovantePeriodo.get();
    }

    public void setFuncionarioEmail(String funcionarioEmail) {
        mFuncionarioEmail.set(funcionarioEmail);
    }
    public String getFuncionarioEmail() {
        return mFuncionarioEmail.get();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_enviar_meus_comprovantes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lê os dados do funcionário recebidos na Intent
        if (getIntent().getExtras() != null) {
            // Each extra is read only when present; without FUNCIONARIO_ID the id stays null and
            // is passed to the controller as null.
            if (getIntent().hasExtra(FUNCIONARIO_ID)) {
                mFuncionarioID = getIntent().getExtras().getInt(FUNCIONARIO_ID);
            }
            if (getIntent().hasExtra(FUNCIONARIO_RAZAO)) {
                setFuncionarioRazao(getIntent().getExtras().getString(FUNCIONARIO_RAZAO));
            }
            if (getIntent().hasExtra(FUNCIONARIO_EMAIL)) {
                // The e-mail is lowercased before it is stored in the bound field.
                setFuncionarioEmail(getIntent().getExtras().getString(FUNCIONARIO_EMAIL).toLowerCase());
            }
        }

        iniciaComponentes();
        dataBinding();

    }

    private void iniciaComponentes() {

        (( GetlookupDate)findViewById(R.id.MeusComprovantesActivity_PeriodoMesAno)).getEditText().setClickable(true);
        (( GetlookupDate)findViewById(R.id.MeusComprovantesActivity_PeriodoMesAno)).getEditText().setOnClickListener(view -> selecionarPeriodo());

        findViewById(R.id.MeusComprovantesActivity_PeriodoMesAno).setOnClickListener(this);
        findViewById(R.id.MeusComprovantesActivity_EnviarMeusComprovantes).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);

        AppBanner.exibirBannerDev(this);
    }

    private void dataBinding() {

        // Full month name and four-digit year in the app locale, used to display the picked
        // period.
        SimpleDateFormat mesAnoFormat = new SimpleDateFormat("MMMM/yyyy", FuncoesUteis.getLocale());

        // The employee name is display-only: ONE_WAY from the FuncionarioRazao property.
        UiBinder.bind(this, R.id.MeusComprovantesActivity_FuncionarioRazao, "Text", this, "FuncionarioRazao",
                BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(new GetLookupDateTextViewTextPropertyString(((GetlookupDate) findViewById(R.id.MeusComprovantesActivity_PeriodoMesAno)), Property.OnBlinding.FOCUS),
                this, "ComprovantePeriodo", BindingMode.ONE_WAY, new ToStringConverter(mesAnoFormat));
        UiBinder.bind(new EditTextTextPropertyString(((EditText) findViewById(R.id.MeusComprovantesActivity_Email)), Property.OnBlinding.CHANGE),
                this, "FuncionarioEmail", BindingMode.TWO_WAY);
    }


    private void selecionarPeriodo() {

        // The dialog opens on the period already chosen, or the current date if none was picked.
        MonthYearPickerDialog dialog = new MonthYearPickerDialog(
                mComprovantePeriodo.get());

        dialog .setListener((view, year, month, day) -> {
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance keeps the current time of day; only year, month and day come
            // from the dialog.
            cal.set(year, month, day);
            setComprovantePeriodo(cal.getTime());
        });
        // Shown through the support fragment manager under the given tag.
        dialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");

    }


    private void enviarMeusComprovantes() {

        // The period needs no check because it is never cleared; only network and e-mail can block
        // sending.
        if (!FuncoesUteis.isConnectedToNetWork(this)) {
            MensagemView.show(EnviarMeusComprovantesActivity.this, R.string.sem_internet_comprovante, MensagemView.MensageTipo.AVISO);
            return;
        }

        if ((getFuncionarioEmail() == null) || getFuncionarioEmail().equals("")) {
            MensagemView.show(EnviarMeusComprovantesActivity.this, R.string.informe_email_comprovante, MensagemView.MensageTipo.AVISO);
            return;
        }

        ControleReplicacaoEnviarMeusComprovantes controle = new ControleReplicacaoEnviarMeusComprovantes();
        controle.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
        // mFuncionarioID may be null when the Intent had no id extra.
        controle.setFuncionarioID(mFuncionarioID);
        controle.setComprovantePeriodo(getComprovantePeriodo());
        controle.setFuncionarioEmail(getFuncionarioEmail());

        // Both outcomes call finishAndReturn, so the caller gets RESULT_OK even after an error.
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                finishAndReturn();
            }

            @Override
            public void OnErro(String msg) {
                finishAndReturn();
            }
        });

        // The controller is started through runOnUiThread with this activity as its context.
        runOnUiThread(() -> controle.execute(EnviarMeusComprovantesActivity.this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.MeusComprovantesActivity_PeriodoMesAno:
                selecionarPeriodo();
                break;
            case R.id.MeusComprovantesActivity_EnviarMeusComprovantes:
                enviarMeusComprovantes();
                break;
            case R.id.btn_home:
                // Opens MainActivity without finishing this screen.
                this.startActivity(new Intent(this, MainActivity.class));
                break;
        }

    }

    private void finishAndReturn() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Hides the settings item through the inherited mMenu, which super.onCreateOptionsMenu has
        // already filled.
        mMenu.findItem(R.id.menu_configuracoes).setVisible(false);
        return true;
    }
}
