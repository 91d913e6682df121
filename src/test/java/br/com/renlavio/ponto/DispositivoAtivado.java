package br.com.renlavio.ponto;

import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.startup.InitializationProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.util.Map;

import br.com.renlavio.ponto.Funcoes.EnvioEmailBatidaControle;
import br.com.renlavio.ponto.Funcoes.NTPServer;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.createdb.BaseDadosCriador;
import futura.android.replicador.br.controle.ReplicadorManager;
import futura.android.util.br.FuncoesUteis;
import melbeTec.controleterminal.ControleUsoTerminalPonto;
import standin.ntp.ServidorNtp;
import standin.servidor.ServidorPonto;
import standin.terminal.ServidorApiTerminal;

/**
 * Test rule: a device activated earlier (the preferences a token import leaves), pointed at the stand-in
 * server started in-process on this machine, whose REPN 1 is bound to this device's ANDROID_ID.
 * The app's NTP and terminal-licence API settings point at their stand-ins on this machine too (the NTP one
 * answers this machine's clock; the terminal API refuses every request). The manifest's start-up provider
 * (WorkManager) is created as the device creates it when the app starts (Robolectric creates no providers).
 * Images (Glide) load only from this machine: a photo on any other host fails as on a device without access.
 */
public class DispositivoAtivado extends ExternalResource {
    public static final String SERIAL = "serial-teste-1";
    public ServidorPonto servidor;
    public ServidorNtp ntp;
    public ServidorApiTerminal apiTerminal;

    @Override
    protected void before() throws Throwable {
        estatico(ControleReplicacao.class, "mInstance").set(null, null);
        ControleReplicacao.getInstance();
        Robolectric.setupContentProvider(InitializationProvider.class, "br.com.renlavio.ponto.androidx-startup");
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class, new SoLocal());
        servidor = ServidorPonto.start(0);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, SERIAL);
        FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO, true);
        FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN, "TOKENTESTE");
        FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_CLIENTE_ID, 1);
        FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV, true);
        FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IP_LOCAL, "127.0.0.1");
        FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_PORTA_LOCAL, servidor.getPorta());
        ntp = ServidorNtp.start(0);
        FuncoesUteis.setStringSharedPreferences(NTPServer.PREF_SERVIDOR_NTP, ntp.getEndereco());
        apiTerminal = ServidorApiTerminal.start(0);
        FuncoesUteis.setStringSharedPreferences(ControleUsoTerminalPonto.PREF_URL_API, apiTerminal.getUrl());
    }

    @Override
    protected void after() {
        apiTerminal.close();
        ntp.close();
        servidor.close();
        reiniciarProcesso();
    }

    /**
     * The app keeps per-process state in static fields (its open database, the replication singletons), which
     * outlive a test in Robolectric's sandbox; they are closed and emptied so that the next test starts as a
     * new process of the app does (the replication's listener list is made anew in before(), for the new app).
     */
    @SuppressWarnings("unchecked")
    private static void reiniciarProcesso() {
        try {
            Map<String, BaseDadosCriador> criadores = (Map<String, BaseDadosCriador>) estatico(BaseDadosCriador.class, "Instance").get(null);
            for (BaseDadosCriador criador : criadores.values()) criador.close();
            criadores.clear();
            ((Map<?, ?>) estatico(BaseDados.class, "Instance").get(null)).clear();
            estatico(ReplicadorSincronoRunnable.class, "Instance").set(null, null);
            estatico(EnvioEmailBatidaControle.class, "mInstance").set(null, null);
            estatico(ReplicadorManager.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field estatico(Class<?> classe, String nome) throws NoSuchFieldException {
        Field campo = classe.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo;
    }

    /** Runs a statement on the stand-in's database (test set-up and checks). */
    public void sql(String sql, Object... valores) throws Exception {
        try (PreparedStatement st = servidor.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
            st.execute();
        }
    }

    /** Glide's URL loader for 127.0.0.1; any other host fails without being looked up. */
    static class SoLocal implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader.Factory http = new HttpGlideUrlLoader.Factory();

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory fabrica) {
            ModelLoader<GlideUrl, InputStream> local = http.build(fabrica);
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int w, int h, @NonNull Options o) {
                    if (url.toStringUrl().startsWith("http://127.0.0.1")) return local.buildLoadData(url, w, h, o);
                    return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                        @Override
                        public void loadData(@NonNull Priority p, @NonNull DataCallback<? super InputStream> callback) {
                            callback.onLoadFailed(new IOException("sem acesso a " + url.toStringUrl()));
                        }

                        @Override public void cleanup() { }
                        @Override public void cancel() { }
                        @NonNull @Override public Class<InputStream> getDataClass() { return InputStream.class; }
                        @NonNull @Override public DataSource getDataSource() { return DataSource.REMOTE; }
                    });
                }

                @Override
                public boolean handles(@NonNull GlideUrl url) {
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
