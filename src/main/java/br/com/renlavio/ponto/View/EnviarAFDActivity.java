/*
 * Collects a start date, an end date and an e-mail address and has a replication controller send
 * the AFD for that period to that address. The fields are TrackableFields that UiBinder reaches by
 * property name through the getters and setters: both dates are shown one-way, formatted in the
 * app locale, and the e-mail is bound two-way. The date pickers write straight into the trackable
 * fields, which updates the bound text. enviarAFD checks network, both dates and the e-mail in
 * that order, stops at the first missing item with a warning, and otherwise runs the controller,
 * closing with RESULT_OK however it ends.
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
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnviarAFD;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.application.br.MobileApp;
import futura.android.consulta.dinamica.br.DataConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.GetlookupDate;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class EnviarAFDActivity extends BaseActivityPonto implements View.OnClickListener {

    // Fields
    TrackableField<Date> mDataIni = new TrackableField<>(new Date());
    /**
     * Both dates start at the current time, but onCreate resets them to null so the user has to
     * pick both before sending.
     */
    TrackableField<Date> mDataFim = new TrackableField<>(new Date());
    TrackableField<String> mEmail = new TrackableField<>("");

    // Propertys
    public Date getDataIni() {
        return mDataIni.get();
    }
    public Date getDataFim() {
        return mDataFim.get();
    }
    public String getEmail() {
        return mEmail.get();
    }
    /**
     * Only Email has a setter because only its binding is TWO_WAY; the dates change only through
     * the picker callbacks.
     */
    public void setEmail(String email) {
        mEmail.set(email);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_enviar_afd;
    }



    // region Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inicia DatInicial e Data Final para null
        mDataIni.set(null);
        mDataFim.set(null);
        iniciaComponentes();

        dataBinding();
    }

    private void iniciaComponentes() {

        (( GetlookupDate)findViewById(R.id.EnviarAFDActivity_DataIni)).getEditText().setClickable(true);
        (( GetlookupDate)findViewById(R.id.EnviarAFDActivity_DataIni)).getEditText().setOnClickListener(view -> selecionarPeriodoIni());

        (( GetlookupDate)findViewById(R.id.EnviarAFDActivity_DataFim)).getEditText().setClickable(true);
        (( GetlookupDate)findViewById(R.id.EnviarAFDActivity_DataFim)).getEditText().setOnClickListener(view -> selecionarPeriodoFim());

        // The containers also get listeners, so tapping either the lookup or its inner EditText
        // opens the same picker.
        findViewById(R.id.EnviarAFDActivity_DataIni).setOnClickListener(this);
        findViewById(R.id.EnviarAFDActivity_DataFim).setOnClickListener(this);
        findViewById(R.id.EnviarAFDActivity_EnviarAFD).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);

        AppBanner.exibirBannerDev(this);
    }

    private void dataBinding() {

        // MEDIUM style in the app locale; ToStringConverter uses it to turn each Date into the
        // lookup's text.
        DateFormat dataFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, FuncoesUteis.getLocale());

        UiBinder.bind(new GetLookupDateTextViewTextPropertyString(((GetlookupDate) findViewById(R.id.EnviarAFDActivity_DataIni)), Property.OnBlinding.FOCUS),
                this, "DataIni", BindingMode.ONE_WAY, new ToStringConverter(dataFormat));
        UiBinder.bind(new GetLookupDateTextViewTextPropertyString(((GetlookupDate) findViewById(R.id.EnviarAFDActivity_DataFim)), Property.OnBlinding.FOCUS),
                this, "DataFim", BindingMode.ONE_WAY, new ToStringConverter(dataFormat));
        UiBinder.bind(new EditTextTextPropertyString(((EditText) findViewById(R.id.EnviarAFDActivity_Email)), Property.OnBlinding.CHANGE),
                this, "Email", BindingMode.TWO_WAY);
    }


    private void selecionarPeriodoIni() {

        // The picker always opens on today, not on a date chosen earlier.
        Date dataIni = Calendar.getInstance().getTime();

        DataConsultaView view = new DataConsultaView();
        // Date.getYear counts from 1900, so a value of N becomes year N + 1900; getMonth is
        // zero-based and getDate is the day of the month.
        view.Show(EnviarAFDActivity.this, dataIni.getYear() + 1900, dataIni.getMonth(), dataIni.getDate(),
                date -> mDataIni.set(date));
    }

    private void selecionarPeriodoFim() {

        Date dataFim = Calendar.getInstance().getTime();

        DataConsultaView view = new DataConsultaView();
        view.Show(EnviarAFDActivity.this, dataFim.getYear() + 1900, dataFim.getMonth(), dataFim.getDate(),
                date -> mDataFim.set(date));
    }

    private void enviarAFD() {

        // Network is checked before any field, so offline the user sees only the connection
        // warning.
        if (!FuncoesUteis.isConnectedToNetWork(this)) {
            MensagemView.show(EnviarAFDActivity.this, R.string.sem_internet_afd, MensagemView.MensageTipo.AVISO);
            return;
        }

        if ((getDataIni() == null) || (getDataFim() == null)) {
            MensagemView.show(EnviarAFDActivity.this, R.string.informe_periodo_afd, MensagemView.MensageTipo.AVISO);
            return;
        }

        // A null or empty e-mail is refused; the value is the live text from the two-way binding.
        if ((getEmail() == null) || getEmail().equals("")) {
            MensagemView.show(EnviarAFDActivity.this, R.string.informe_email_afd, MensagemView.MensageTipo.AVISO);
            return;
        }

        ControleReplicacaoEnviarAFD controleReplicacaoEnviarAFD = new ControleReplicacaoEnviarAFD();
        // The configuration comes from the application singleton, which must be a
        // FuturaMobilePontoApplication for this cast to succeed.
        controleReplicacaoEnviarAFD.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());

        controleReplicacaoEnviarAFD.setAFDPeriodoIni(getDataIni());
        controleReplicacaoEnviarAFD.setAFDPeriodoFim(getDataFim());
        controleReplicacaoEnviarAFD.setEmail(getEmail());

        // Success and error both close the screen with RESULT_OK; the error text passed to OnErro
        // is not shown here.
        controleReplicacaoEnviarAFD.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {

            @Override
            public void OnSucesso() {
                finishAndReturn();
            }

            @Override
            public void OnErro(String s) {
                finishAndReturn();
            }
        });

        // The controller is started through runOnUiThread with this activity as its context.
        runOnUiThread(() -> controleReplicacaoEnviarAFD.execute(EnviarAFDActivity.this));
    }
    // endregion

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.EnviarAFDActivity_DataIni:
                selecionarPeriodoIni();
                break;
            case R.id.EnviarAFDActivity_DataFim:
                selecionarPeriodoFim();
                break;
            case R.id.EnviarAFDActivity_EnviarAFD:
                enviarAFD();
                break;
            case R.id.btn_home:
                // Opens MainActivity without finishing this screen.
                startActivity(new Intent(this, MainActivity.class));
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
        // mMenu is the inherited menu field, read after super.onCreateOptionsMenu has run, and the
        // settings item is hidden on this screen.
        mMenu.findItem(R.id.menu_configuracoes).setVisible(false);
        return true;
    }
}
