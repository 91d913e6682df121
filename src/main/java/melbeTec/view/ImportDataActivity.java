/*
 * Progress screen for a data import driven by the "token" extra. It starts ImportDataService with
 * that token unless the service is already running, then observes LiveData from the shared
 * ImportDataInteractor. It shows the current table name as progress, closes on a simple error,
 * clears the data and restarts the app on a restart error, and restarts the app once the import
 * has finished. Back presses are ignored and orientation is locked while it is open.
 */
package melbeTec.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.api.interactor.ImportDataInteractor;
import melbeTec.utils.GenericUtils;

public class ImportDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_import_data);

        iniciarComponentes();
        setObservers();

        // When the service is already running, this screen only attaches to the running import
        // instead of starting a second one.
        if (!isServiceRunning(ImportDataService.class)) {
            iniciarImportacao();
        }
    }

    @Override
    public void onBackPressed() {
        // Bloqueia o botão de voltar
    }

    private void iniciarComponentes() {
        // Orientation is never unlocked here, because the screen ends either by finishing or by
        // restarting the app.
        GenericUtils.lockOrientationChange(this);
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData stops calling them once the
     * activity is destroyed.
     */
    private void setObservers() {
        // The interactor's values arrive as Object on this side, hence the casts.
        ImportDataInteractor.Companion.getInstance().getCurrentTable().observe(this, (currentTable) -> {
            TextView mensagem = findViewById(R.id.import_data_mensagem_textview);
            mensagem.setText((String) currentTable);
        });

        ImportDataInteractor.Companion.getInstance().getSimpleErrorMessage().observe(this, (errorMessage) -> {
            String mensagemErro = (String) errorMessage;

            MensagemView.show(
                    ImportDataActivity.this,
                    mensagemErro,
                    MensagemView.MensageTipo.AVISO,
                    () -> finish());
        });

        ImportDataInteractor.Companion.getInstance().getRestartErrorMessage().observe(this, (errorMessage) -> {
            String mensagemErro = (String) errorMessage;

            MensagemView.show(ImportDataActivity.this,
                    "Ocorreu um erro ao importar os dados, e o processo será reiniciado. Erro: " + mensagemErro,
                    MensagemView.MensageTipo.AVISO,
                    () -> {
                        try {
                            // Clears the app's data, then restarts it; if either step throws, the
                            // error is shown and this screen stays open.
                            FuncoesUteis.limparDadosApp();
                            FuncoesUteis.reiniciarApp(ApplicationContext.get());
                        } catch (Exception e) {
                            MensagemView.show(ImportDataActivity.this, "Erro: " + FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        }
                    });
        });

        ImportDataInteractor.Companion.getInstance().getImportDataStateEvent().observe(this, (state) -> {
            ImportDataInteractor.ImportDataState importDataState = (ImportDataInteractor.ImportDataState) state;

            // Only CONCLUIDO is handled; other states leave the screen unchanged.
            if (importDataState instanceof ImportDataInteractor.ImportDataState.CONCLUIDO) {
                MensagemView.show(
                        ImportDataActivity.this,
                        R.string.token_importado_sucesso,
                        MensagemView.MensageTipo.AVISO,
                        this::reiniciarApp
                );
            }
        });
    }

    public void reiniciarApp() {
        // Restarts the app from the application context, then finishes this screen.
        FuncoesUteis.reiniciarApp(ApplicationContext.get());
        finish();
    }

    private void iniciarImportacao() {
        // Recupere o token da Intent
        String token = getIntent().getStringExtra("token");

        Intent serviceIntent = new Intent(this, ImportDataService.class);
        serviceIntent.putExtra("token", token);
        startService(serviceIntent);
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service the system will report; the
        // match compares fully qualified class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
