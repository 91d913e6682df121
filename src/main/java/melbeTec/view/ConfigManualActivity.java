/*
 * Manual setup screen: the user either imports data from a zip file on the device or a local
 * network path, or applies the parameters directly. The spinner choice decides which input fields
 * are shown (updateOrigem) and which path execute takes. A device import opens a file picker and
 * continues in onActivityResult. A network import reads the domain, path, user and password
 * fields, checks and normalizes the path, and hands an ImportarDadosConfig to
 * ImportarDados.execute. Orientation is locked during an import and unlocked on error; on success,
 * or after the parameters are saved, the screen finishes and starts the app's main activity.
 */
package melbeTec.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.exception.FuturaException;
import futura.android.interfaces.br.InterfacesGerais;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.validador.UriUtils;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.importardados.ImportarDados;
import melbeTec.importardados.ImportarDadosConfig;
import melbeTec.importardados.ImportarDadosConfig.Origem;
import melbeTec.model.geral.Parametros;
import melbeTec.utils.GenericUtils;

public class ConfigManualActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /* --- --- --- --- Constants --- --- --- --- */
    private static final int FILE_REQUEST_CODE = 0;

    /* --- --- --- --- Activity Life Cycle --- --- --- --- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_manual);
        iniciarComponentes();

    }

    private void iniciarComponentes() {
        Spinner spOrigem = (Spinner) findViewById(R.id.ConfigManual_edSpOrigem);
        spOrigem.setOnItemSelectedListener(this);
        // Only these two origins are offered, in this order; the first entry is the spinner's
        // initial selection.
        ImportarDadosConfig.Origem[] opcoes = new ImportarDadosConfig.Origem[]{
                Origem.DISPOSITIVO,
                ImportarDadosConfig.Origem.REDE_LOCAL
        };

        ArrayAdapter<ImportarDadosConfig.Origem> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                opcoes
        );

        adapter.setDropDownViewResource(
                R.layout.custom_spinner_dropdown_item);
        spOrigem.setAdapter(adapter);

        findViewById(R.id.ConfigManual_btnImportar).setOnClickListener(this);
        findViewById(R.id.ConfigManual_btnConfigurar).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any exception from either action, including the blank-path ExceptionRes, is shown as an
        // error message instead of escaping the click handler.
        try {
            if (v.getId() == R.id.ConfigManual_btnImportar) {
                execute();
            }
            if (v.getId() == R.id.ConfigManual_btnConfigurar) {
                setParametros();
            }
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void execute() throws Exception {
        // For the device origin this only opens the picker; the import itself runs later from
        // onActivityResult.
        if (getOrigem() == Origem.DISPOSITIVO) {
            selecionarArquivo();
        } else {
            importarDadosRedeLocal();
        }
    }

    /* --- --- --- --- SELECIONAR ARQUIVO --- --- --- --- */
    private void selecionarArquivo() throws Exception {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to zip content that can be opened as a stream.
        i.setType("application/zip");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, getString(R.string.selecione_arquivo)), FILE_REQUEST_CODE);
    }

    /* --- --- --- --- IMPORTAR DADOS --- --- --- --- */
    private void importarDadosDispositivo(final String path) throws Exception {
        ImportarDadosConfig cfg = new ImportarDadosConfig();
        cfg.setOrigem(Origem.DISPOSITIVO);
        cfg.setUrl(path);
        importarDados(cfg);
    }

    private void importarDadosRedeLocal() throws Exception {
        ImportarDadosConfig cfg = new ImportarDadosConfig();

        // Each field is trimmed, so leading or trailing spaces never reach the config.
        cfg.setDominio(((EditText) findViewById(R.id.ConfigManual_edDominio)).getText().toString().trim());
        cfg.setUrl(((EditText) findViewById(R.id.ConfigManual_edCaminho)).getText().toString().trim());
        cfg.setUsuario(((EditText) findViewById(R.id.ConfigManual_edUsuario)).getText().toString().trim());
        cfg.setSenha(((EditText) findViewById(R.id.ConfigManual_edSenha)).getText().toString().trim());

        // Validation runs before formatting, so a blank path is rejected; a path made only of
        // backslashes passes validation and becomes empty after formatting.
        validarCfg(cfg);
        formatarUrl(cfg);

        importarDados(cfg);
    }

    private void validarCfg(ImportarDadosConfig cfg) throws Exception {
        // Only the path is required; domain, user and password may be empty.
        if (cfg.getUrl().trim().equals("")) {
            throw new ExceptionRes(R.string.informe_caminho_arquivo);
        }
    }

    private void formatarUrl(ImportarDadosConfig cfg) {
        // remove todas as ocorrências de '\' no início da string
        String path = cfg.getUrl();
        // The length check stops the loop on an empty string. Example: the typed text
        // \\server\share\data.zip becomes server\share\data.zip here, and then
        // server/share/data.zip after the replacement below.
        while (path.length() > 0 && path.substring(0, 1).equals("\\")) {
            path = path.substring(1);
        }

        // replaceAll takes a regex, and the Java literal "\\\\" is the regex for a single
        // backslash, so every remaining backslash becomes a slash.
        cfg.setUrl(path.replaceAll("\\\\", "/"));
    }

    private void importarDados(ImportarDadosConfig cfg) throws Exception {
        // Orientation stays locked for the whole import and is unlocked only in onErro, because on
        // success the activity finishes.
        GenericUtils.lockOrientationChange(this);
        ImportarDados.execute(
                this,
                cfg,
                new ImportarDados.ImportarDadosListener() {
                    @Override
                    public void onSucesso() {
                        startMainActivity();
                    }

                    @Override
                    public void onErro(String message) {
                        GenericUtils.unlockOrientationChange(ConfigManualActivity.this);

                        MensagemView.show(
                                ConfigManualActivity.this,
                                message,
                                MensagemView.MensageTipo.ERRO);
                    }
                }
        );
    }

    private void setParametros() throws FuturaException {
        // The Application must implement InterfaceFuturaApplication; otherwise the cast throws and
        // onClick shows the error.
        InterfacesGerais.InterfaceFuturaApplication app = (InterfacesGerais.InterfaceFuturaApplication) this.getApplication();
        app.onSetConfigManual();
        // Stores the global Parametros instance after onSetConfigManual has run, then reloads it
        // from storage before the main activity starts.
        ParametrosDB.getInstance().save(this, Parametros.getInstace());
        ParametrosDB.getInstance().LoadParametros(ApplicationContext.get());
        startMainActivity();
    }

    private void startMainActivity() {
        // Finishing first takes this screen off the back stack, so pressing back in the main
        // activity does not return here.
        finish();
        startActivity(new Intent(this, MobileApp.getInstance().getMainActivityClass()));
    }

    /* --- --- --- --- ORIGEM --- --- --- --- */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        updateOrigem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // With nothing selected, getOrigem returns null, which is not REDE_LOCAL, so the network
        // fields are hidden.
        updateOrigem();
    }

    private void updateOrigem() {
        findViewById(R.id.ConfigManual_lyRedeLocal).setVisibility(
                getOrigem() == Origem.REDE_LOCAL ? View.VISIBLE : View.GONE);

    }

    private Origem getOrigem() {
        // The adapter holds only Origem values, so the cast holds; the result is null when nothing
        // is selected.
        return (Origem) ((Spinner) findViewById(R.id.ConfigManual_edSpOrigem)).getSelectedItem();
    }

    /* --- --- --- --- Eventos --- --- --- --- */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the picker's request code when data came back; UriUtils turns the returned
        // content Uri into a file path for the device import.
        if (requestCode == FILE_REQUEST_CODE && data != null) {
            try {
                final Uri uri = data.getData();
                String path = UriUtils.getPathFromUri(this, uri);
                importarDadosDispositivo(path);
            } catch (Exception e) {
                MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        }
    }
}
