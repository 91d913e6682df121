package br.com.renlavio.ponto;

import android.provider.Settings;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.sql.PreparedStatement;

import br.com.renlavio.ponto.Funcoes.NTPServer;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import futura.android.util.br.FuncoesUteis;
import melbeTec.controleterminal.ControleUsoTerminalPonto;
import standin.ntp.ServidorNtp;
import standin.servidor.ServidorPonto;
import standin.terminal.ServidorApiTerminal;

/**
 * Test rule: a device activated earlier (the preferences a token import leaves), pointed at the stand-in
 * server started in-process on this machine, whose REPN 1 is bound to this device's ANDROID_ID.
 * The app's NTP and terminal-licence API settings point at their stand-ins on this machine too (the NTP one
 * answers this machine's clock; the terminal API refuses every request).
 */
public class DispositivoAtivado extends ExternalResource {
    public static final String SERIAL = "serial-teste-1";
    public ServidorPonto servidor;
    public ServidorNtp ntp;
    public ServidorApiTerminal apiTerminal;

    @Override
    protected void before() throws Throwable {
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
    }

    /** Runs a statement on the stand-in's database (test set-up and checks). */
    public void sql(String sql, Object... valores) throws Exception {
        try (PreparedStatement st = servidor.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
            st.execute();
        }
    }
}
