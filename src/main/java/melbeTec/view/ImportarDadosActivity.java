/*
 * Runs one data import behind a progress dialog that cannot be cancelled, and reports its end once
 * through finalizar. For the token origin it registers observers on the ImportDataInteractor
 * LiveData and calls getDataByToken, letting the state, error and current-table streams decide the
 * outcome. For file origins a worker thread opens the stream with abrirArquivo and walks the zip
 * in importarZip, which passes each table to importarTabela; the result is then posted back to the
 * UI thread. mImportando and mErrosAnteriores filter out stale LiveData values, and mFinalizado
 * ensures that only the first call to finalizar broadcasts.
 */
package melbeTec.view;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.lifecycle.Observer;

import br.com.syrotix.genericmodel.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import melbeTec.importardados.ImportarDados;
import melbeTec.importardados.ImportarDadosConfig;
import melbeTec.replicador.api.interactor.ImportDataInteractor;
import melbeTec.utils.GenericUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Executa a importação pedida por ImportarDados.execute (config no extra
 * ImportarDadosConfig.EXTRA_NAME) e devolve o resultado num broadcast
 * IMPORTAR_DADOS_INTENT_FILTER, com IMPORTAR_DADOS_EXTRA_ERRO quando falha.
 * Origens: TOKEN_DADOS pela API do token (ImportDataInteractor); DISPOSITIVO
 * (arquivo .zip escolhido no aparelho) e REDE_LOCAL (arquivo .zip no caminho de rede, lido por
 * HTTP com usuário e senha). O .zip traz um arquivo "<tabela>.json" por tabela, com a lista dos
 * registros (coluna -> valor); cada tabela é substituída pelos registros do arquivo.
 * As origens de imagens não têm importação aqui e voltam como erro.
 */
public class ImportarDadosActivity extends BaseActivity {

    /**
     * Read from the launching intent in onCreate. When it is missing, onCreate finishes with an
     * error and returns before importarPorToken or abrirArquivo could read it.
     */
    private ImportarDadosConfig mConfig;
    /**
     * Set by the first finalizar call. Later calls return at once, so a completion and an error
     * arriving close together produce a single broadcast and a single finish().
     */
    private boolean mFinalizado;

    // Os LiveData do interactor guardam o último valor de importações anteriores: só valem os
    // resultados depois que esta importação foi vista em andamento
    private boolean mImportando;
    /**
     * Compared by identity, not equals: it holds the exact error objects the interactor held
     * before this import. A new error object with the same text still ends the import.
     */
    private final Set<Object> mErrosAnteriores = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Example: a CONCLUIDO left over from an earlier import arrives as soon as observing starts
     * and is ignored, because mImportando is still false. Only a CONCLUIDO seen after IMPORTANDO
     * ends the import as a success with a null error.
     */
    private final Observer<Object> mEstadoObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object estado) {
            if (estado instanceof ImportDataInteractor.ImportDataState.IMPORTANDO)
                mImportando = true;
            else if (mImportando && estado instanceof ImportDataInteractor.ImportDataState.CONCLUIDO)
                finalizar(null);
        }
    };
    /**
     * Shared by the simple and restart error streams. An error counts only when it is non-null,
     * arrives while the import is running and was not captured in importarPorToken. Its
     * String.valueOf text becomes the broadcast error.
     */
    private final Observer<Object> mErroObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object erro) {
            if (mImportando && erro != null && !mErrosAnteriores.contains(erro))
                finalizar(String.valueOf(erro));
        }
    };
    /**
     * Fed both by the interactor's current-table LiveData and, through runOnUiThread, by
     * importarZip. It touches the dialog, so it must run on the UI thread.
     */
    private final Observer<Object> mTabelaObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object tabela) {
            ProgressDialog progresso = getProgressDialog();
            if (progresso != null)
                progresso.setMessage(String.valueOf(tabela));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfig = getIntent().getParcelableExtra(ImportarDadosConfig.EXTRA_NAME);
        if (mConfig == null) {
            finalizar(getString(R.string.erro_nao_identificado));
            return;
        }

        // The dialog cannot be cancelled and onBackPressed is empty, so finalizar is the only way
        // this screen closes.
        ProgressDialog progresso = getProgressDialog();
        progresso.setTitle(R.string.aguarde);
        progresso.setMessage(mConfig.getOrigem().toString());
        progresso.setIndeterminate(true);
        progresso.setCancelable(false);
        progresso.show();

        // Stays locked until finalizar unlocks it, so the screen does not rotate while the import
        // runs.
        GenericUtils.lockOrientationChange(this);

        // Recriada no mesmo processo, a importação já está em andamento
        if (mConfig.getOrigem() != ImportarDadosConfig.Origem.TOKEN_DADOS && hasSavedInstance())
            return;

        // DISPOSITIVO and REDE_LOCAL share one path and differ only inside abrirArquivo. Any other
        // origin ends at once with the unidentified-error text, a colon and the origin name.
        switch (mConfig.getOrigem()) {
            case TOKEN_DADOS:
                importarPorToken();
                break;
            case DISPOSITIVO:
            case REDE_LOCAL:
                importarArquivo();
                break;
            default:
                finalizar(getString(R.string.erro_nao_identificado) + ": " + mConfig.getOrigem());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A importação não pode ser interrompida pelo usuário
    }

    private void importarPorToken() {
        ImportDataInteractor interactor = ImportDataInteractor.Companion.getInstance();
        // LiveData hands its held value to observers again, for example when the screen becomes
        // active. Without these captured values, an old error re-sent after IMPORTANDO would end
        // this import.
        mErrosAnteriores.add(interactor.getSimpleErrorMessage().getValue());
        mErrosAnteriores.add(interactor.getRestartErrorMessage().getValue());
        interactor.getImportDataStateEvent().observe(this, mEstadoObserver);
        interactor.getSimpleErrorMessage().observe(this, mErroObserver);
        interactor.getRestartErrorMessage().observe(this, mErroObserver);
        interactor.getCurrentTable().observe(this, mTabelaObserver);

        // A token from the token config wins; without a token config, the configured user name is
        // sent as the token.
        String token = mConfig.getTokenConfig() != null ? mConfig.getTokenConfig().getToken() : mConfig.getUsuario();
        interactor.getDataByToken(token);
    }

    /**
     * Network reads and database writes run off the main thread. The outcome, null on success or
     * the exception message, is posted back to finalizar on the UI thread.
     */
    private void importarArquivo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String erro = null;
                try {
                    ImportarDados.setIniciado(true);
                    InputStream arquivo = abrirArquivo();
                    try {
                        importarZip(arquivo);
                    } finally {
                        // Closing in finally releases the file or HTTP stream even when a table
                        // fails partway through.
                        arquivo.close();
                    }
                    // These two calls run only when every entry of the zip was imported without an
                    // exception.
                    ImportarDados.setIniciado(false);
                    ImportarDados.setExecutou();
                } catch (Exception e) {
                    erro = FuncoesUteis.getExceptionMessage(e);
                }
                final String erroFinal = erro;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalizar(erroFinal);
                    }
                });
            }
        }).start();
    }

    /**
     * DISPOSITIVO values starting with content: or file: are opened through the ContentResolver,
     * whose null result becomes an IOException. Any other DISPOSITIVO value is opened as a plain
     * filesystem path.
     */
    private InputStream abrirArquivo() throws IOException {
        String caminho = mConfig.getUrl();
        if (mConfig.getOrigem() == ImportarDadosConfig.Origem.DISPOSITIVO) {
            if (caminho.startsWith("content:") || caminho.startsWith("file:")) {
                InputStream entrada = getContentResolver().openInputStream(Uri.parse(caminho));
                if (entrada == null)
                    throw new IOException(getString(R.string.informe_caminho_arquivo));
                return entrada;
            }
            return new FileInputStream(new File(caminho));
        }

        // Rede local: \\servidor\pasta\arquivo.zip (já com "/") lido por HTTP
        URL url = new URL(caminho.matches("(?i)^https?://.*") ? caminho : "http://" + caminho);
        HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
        if (mConfig.getUsuario() != null && !mConfig.getUsuario().isEmpty()) {
            String usuario = (mConfig.getDominio() == null || mConfig.getDominio().isEmpty())
                    ? mConfig.getUsuario()
                    : mConfig.getDominio() + "\\" + mConfig.getUsuario();
            String credencial = usuario + ":" + (mConfig.getSenha() == null ? "" : mConfig.getSenha());
            conexao.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credencial.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        // Any status other than 200, including other 2xx codes, fails with "code message", for
        // example "401 Unauthorized". The error stream is closed and the connection dropped before
        // throwing.
        if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
            String mensagem = conexao.getResponseCode() + " " + conexao.getResponseMessage();
            InputStream erroStream = conexao.getErrorStream();
            if (erroStream != null)
                erroStream.close();
            conexao.disconnect();
            throw new IOException(mensagem);
        }
        return conexao.getInputStream();
    }

    private void importarZip(InputStream arquivo) throws Exception {
        // Each .json entry is committed in its own transaction. A failing table rolls back only
        // itself, while tables imported before it stay imported.
        BaseDados bd = BaseDados.getInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
        Gson gson = new Gson();
        ZipInputStream zip = new ZipInputStream(arquivo);
        ZipEntry entrada;
        int tabelas = 0;
        while ((entrada = zip.getNextEntry()) != null) {
            // Only the base name counts, and the extension check ignores case. An entry
            // a/b/clientes.JSON imports the table clientes; directories and other files are
            // skipped.
            String nome = new File(entrada.getName()).getName();
            if (entrada.isDirectory() || !nome.toLowerCase().endsWith(".json"))
                continue;

            final String tabela = nome.substring(0, nome.length() - ".json".length());
            // Posted to the UI thread because this loop runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTabelaObserver.onChanged(tabela);
                }
            });

            // NaoFecha keeps a close of the reader from closing the zip. ZipInputStream ends each
            // read at the entry boundary, so the parse covers only this file. For Object values,
            // Gson turns JSON numbers into Double, which toContentValues handles, and a JSON null
            // gives a null list.
            List<Map<String, Object>> registros = gson.fromJson(
                    new InputStreamReader(new NaoFecha(zip), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            importarTabela(bd, tabela, registros);
            tabelas++;
        }
        // An entry holding an empty list still counts as a table; only a zip without any .json
        // entry fails.
        if (tabelas == 0)
            throw new IOException(getString(R.string.busca_sem_registros));
    }

    /**
     * The delete runs before any insert, and both sit in one transaction. A return equal to
     * getCodigoErro becomes an exception named after the table, so the rollback runs and
     * importarZip stops at that table.
     */
    private static void importarTabela(BaseDados bd, String tabela, List<Map<String, Object>> registros) throws Exception {
        bd.StartTransaction();
        try {
            if (bd.deleteCargaInicial(tabela) == bd.getCodigoErro())
                throw new Exception(tabela);
            if (registros != null) {
                for (Map<String, Object> registro : registros) {
                    if (bd.insertReplaceCargaInicial(tabela, toContentValues(registro)) == bd.getCodigoErro())
                        throw new Exception(tabela);
                }
            }
            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();
            throw e;
        }
    }

    /**
     * Booleans are stored as "S"/"N", and objects or arrays as their toString text. For numbers,
     * 12.0 is stored as the long 12, while 12.5 and NaN, which fails the floor check, stay double.
     */
    private static ContentValues toContentValues(Map<String, Object> registro) {
        ContentValues valores = new ContentValues();
        for (Map.Entry<String, Object> campo : registro.entrySet()) {
            Object valor = campo.getValue();
            if (valor == null) {
                valores.putNull(campo.getKey());
            } else if (valor instanceof Boolean) {
                valores.put(campo.getKey(), (Boolean) valor ? "S" : "N");
            } else if (valor instanceof Number) {
                double d = ((Number) valor).doubleValue();
                if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE)
                    valores.put(campo.getKey(), (long) d);
                else
                    valores.put(campo.getKey(), d);
            } else {
                valores.put(campo.getKey(), valor.toString());
            }
        }
        return valores;
    }

    /**
     * Envia o resultado ao ImportarDadosBroadcastReceiver e fecha a tela.
     */
    private void finalizar(String erro) {
        if (mFinalizado)
            return;
        mFinalizado = true;

        ProgressDialog progresso = getProgressDialog();
        if (progresso != null && progresso.isShowing())
            progresso.dismiss();
        GenericUtils.unlockOrientationChange(this);

        Intent intent = new Intent(ImportarDados.IMPORTAR_DADOS_INTENT_FILTER);
        // setPackage limits the broadcast to receivers in this app; a missing error extra means
        // success.
        intent.setPackage(getPackageName());
        if (erro != null)
            intent.putExtra(ImportarDados.IMPORTAR_DADOS_EXTRA_ERRO, erro);
        sendBroadcast(intent);
        finish();
    }

    // O leitor do JSON não pode fechar o ZipInputStream entre uma entrada e outra
    private static class NaoFecha extends InputStream {
        private final InputStream mEntrada;

        NaoFecha(InputStream entrada) {
            mEntrada = entrada;
        }

        @Override
        public int read() throws IOException {
            return mEntrada.read();
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return mEntrada.read(b, off, len);
        }

        /**
         * Left empty so the zip stays open for getNextEntry; it is closed along with the
         * underlying stream in importarArquivo.
         */
        @Override
        public void close() {
        }
    }
}
