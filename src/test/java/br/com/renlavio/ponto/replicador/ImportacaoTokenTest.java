/*
 * Drives the token screen of a device not yet activated through Robolectric, while its requests go
 * to a server run inside the test process. Before each test, iniciar starts that server and writes
 * its port into the dev-mode preferences. A test reaches TokenView from the first screen with
 * abrirToken, types a code with importar, and reads or answers the dialog on screen through
 * mensagem and fecharMensagem. Replies come back off the main thread, so aguardar idles the main
 * looper between short sleeps until the expected message shows. fechar closes the server after
 * each test.
 */
package br.com.renlavio.ponto.replicador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.Token.TokenView;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import futura.android.util.br.FuncoesUteis;
import standin.servidor.ServidorPonto;

/**
 * Token import on a device not yet activated (TokenView, reached from the first screen), against the stand-in
 * server started in-process; only the server address (the dev settings) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportacaoTokenTest {
    /**
     * Exact text the in-process server replies with when asked to import a token; the first test
     * compares the dialog against it character for character.
     */
    private static final String RECUSA = "Este servidor substituto não valida códigos de liberação nem recupera tokens.";

    /**
     * A new server is made in iniciar and closed in fechar for each test, so no test sees
     * another's server.
     */
    private ServidorPonto servidor;

    @Before
    public void iniciar() throws Exception {
        // The port in use is read back with getPorta and written into the preferences, so the
        // app's requests reach this server.
        servidor = ServidorPonto.start(0);
        apontarServidor(servidor.getPorta());
    }

    @After
    public void fechar() {
        // JUnit runs this even when the test failed, so the server is always closed before the
        // next test starts.
        servidor.close();
    }

    @Test
    public void campoVazioPedeOCodigoETokenRecusadoMostraAMensagemDoServidor() throws Exception {
        // An empty field is refused on the device: one idle of the main looper, with no polling,
        // is enough for the dialog asking for the release code.
        TokenView token = abrirToken();

        token.findViewById(R.id.Token_btnOk_Ponto).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(token.getString(R.string.informe_codigo_liberacao), mensagem());
        // Dismissing this dialog lets mensagem read the next one instead of this stale text.
        fecharMensagem(DialogInterface.BUTTON_POSITIVE);

        // A non-empty code goes to the server, and the reply is asynchronous, so aguardar polls
        // for up to 200 rounds of 50 ms, about 10 s.
        importar(token, "ABC12345");
        aguardar(() -> RECUSA.equals(mensagem()));
        // aguardar returns quietly on timeout, so this assertion is what actually fails the test
        // when the refusal never shows.
        assertEquals(RECUSA, mensagem());
        // After a refusal, neither the import flag nor an imported token may be left in the
        // preferences.
        assertFalse(FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO));
        assertEquals("", FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN));
    }

    @Test
    public void servidorForaDoArOfereceNovaTentativaEDepoisAvisa() throws Exception {
        // Binding to port 0 lets the system pick a free port; closing the socket at once leaves a
        // port number with nothing listening, so the app's connection fails.
        int portaFechada;
        try (ServerSocket s = new ServerSocket(0)) {
            portaFechada = s.getLocalPort();
        }
        // Overrides the port set in iniciar; the running server is untouched and is still closed
        // in fechar.
        apontarServidor(portaFechada);
        TokenView token = abrirToken();

        importar(token, "ABC12345");
        // A connection failure is reported as a retry question, not as a plain message, so the
        // wait is for its closing question.
        aguardar(() -> mensagem() != null && mensagem().endsWith("Deseja tentar novamente?"));
        String pergunta = mensagem();
        assertTrue(pergunta, pergunta.startsWith("Erro: ") && pergunta.endsWith("Deseja tentar novamente?"));

        // Declining the retry replaces the question with a final warning.
        fecharMensagem(DialogInterface.BUTTON_NEGATIVE);
        String aviso = mensagem();
        // The warning must repeat the question's first line, the "Erro: " part up to the first
        // newline, and end with the sentence asking the user to get in touch.
        assertTrue(aviso, aviso != null && aviso.startsWith(pergunta.substring(0, pergunta.indexOf("\n")))
                && aviso.endsWith("Entre em contato com a Futura Sistemas."));
        // Giving up also leaves the device not imported.
        assertFalse(FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO));
    }

    /**
     * Turns on the dev environment and sets the local host and the given port, so the app's
     * requests go to a server on this machine.
     */
    private static void apontarServidor(int porta) {
        FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV, true);
        FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_IP_LOCAL, "127.0.0.1");
        FuncoesUteis.setIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_PORTA_LOCAL, porta);
    }

    /** First screen of a device not activated → "login" → the token screen. */
    private static TokenView abrirToken() {
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and clickable.
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        primeira.findViewById(R.id.FirstTimeUserActivity_btnLogin).performClick();
        // The click only records the start request on the shadow; the token screen is then built
        // from that same Intent, so it gets its extras.
        Intent intent = shadowOf(primeira).getNextStartedActivity();
        assertEquals(TokenView.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TokenView.class, intent).setup().get();
    }

    /**
     * Sets the code and clicks OK without idling the looper; callers wait for the outcome with
     * aguardar.
     */
    private static void importar(TokenView token, String codigo) {
        ((TextView) token.findViewById(R.id.Token_edToken_Ponto)).setText(codigo);
        token.findViewById(R.id.Token_btnOk_Ponto).performClick();
    }

    /** Text of the message on screen; null when none is showing. */
    private static String mensagem() {
        // getLatestDialog still returns a dialog after it is dismissed, hence the isShowing check;
        // android.R.id.message is the text view of a standard alert dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = (d != null && d.isShowing()) ? d.findViewById(android.R.id.message) : null;
        return t == null ? null : t.getText().toString();
    }

    /** Taps a button of the message on screen (the app's messages and its questions). */
    private static void fecharMensagem(int botao) {
        // The app shows both AndroidX and platform AlertDialogs, so the button is looked up
        // through whichever class the latest dialog is; any other dialog type fails the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(botao) : ((android.app.AlertDialog) d).getButton(botao)).performClick();
        // Runs the click's handler and lets a follow-up dialog appear before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        // Stops after 200 checks of about 50 ms each, roughly 10 s, without failing; idling the
        // looper each round delivers results posted from background threads.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
