/*
 * Tests punching with a 4-digit code on MainActivity's keypad. Each test starts from a fresh
 * DispositivoAtivado rule. A valid code leads to ConfirmacaoBatidaActivity. The test then checks
 * the local repn_batida row, that its NSR_MOBILE reaches the server database over JDBC, what the
 * confirmation screen shows, and that recreating the screen adds no second row. Other cases cover
 * a time server that gives no answer, codes refused with a dialog, and a receipt e-mailed to a
 * local GreenMail SMTP server. The helpers read the server, the device's SQLite base and a
 * dialog's message text.
 */
package br.com.renlavio.ponto.RegistroManual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.sql.ResultSet;
import java.sql.Statement;

import br.com.renlavio.ponto.Aparelho;
import br.com.renlavio.ponto.Cadastro.RepnBatida;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;
import futura.android.basedados.br.BaseDados;

/** Punch by 4-digit code on the keypad; its receipt by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class BatidaCodigoTest {
    /**
     * JUnit builds a new rule for each test; its servidor, ntp and sql members are the server side
     * that the tests change or read.
     */
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    /**
     * Queries the server's REPN_BATIDA over the rule's JDBC connection. It returns the first
     * matching row's NSR_MOBILE, or null while no row matches, so it can be polled while the
     * upload is still under way.
     */
    private String nsrNoServidor() throws Exception {
        try (Statement st = dispositivo.servidor.getConexao().createStatement();
             ResultSet rs = st.executeQuery("SELECT NSR_MOBILE FROM REPN_BATIDA WHERE FK_FUNCIONARIO = 10 AND ID >= 1000")) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static int batidasNoAparelho() throws Exception {
        // count(*) always yields one row, but a fresh cursor sits before it, so moveToFirst is
        // needed before getInt.
        try (Cursor c = BaseDados.getInstance().select("SELECT count(*) FROM repn_batida")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Null-tolerant on both steps: it returns null when there is no dialog yet or the dialog has
     * no android.R.id.message view, so callers can poll it before anything has appeared.
     */
    private static String mensagem(Dialog d) {
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void codigoValidoRegistraEnviaEMostraConfirmacao() throws Exception {
        // Robolectric records started activities instead of launching them, so the Intent the
        // keypad started is taken and the confirmation screen is built from it by hand.
        MainActivity main = Aparelho.abrirTeclado();
        Aparelho.digitar(main, "1234");
        Intent intent = Aparelho.proximaTela(main, ConfirmacaoBatidaActivity.class);
        ActivityController<ConfirmacaoBatidaActivity> tela = Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, intent).setup();
        ConfirmacaoBatidaActivity confirmacao = tela.get();

        RepnBatida batida = new RepnBatida();
        // Loads employee 10's local punch with a bare where clause; the test requires LoadDB to
        // return true.
        assertTrue(batida.LoadDB(" fk_funcionario = 10"));
        String nsr = batida.getNsrMobile();
        // The NSR must be 36 characters of uppercase hex digits or dashes, then a dash and one or
        // more digits. The NSR itself is the failure message, so a mismatch shows the value.
        assertTrue(nsr, nsr.matches("[0-9A-F-]{36}-\\d+"));
        // The upload does not finish on the test thread, so the server is polled, and an exception
        // counts as not there yet. The assertEquals after it gives the real failure if the wait
        // runs out.
        Aparelho.aguardar(() -> { try { return nsr.equals(nsrNoServidor()); } catch (Exception e) { return false; } });
        assertEquals(nsr, nsrNoServidor());

        // Compared ignoring case, so the screen may show the NSR in either case.
        assertTrue(nsr.equalsIgnoreCase(Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_UUID)));
        assertEquals("ANA PAULA SOUZA", Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_NomeFuncionario));
        assertEquals("12034567899", Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_PIS));
        assertEquals("ALFA COMERCIO DE FERRAGENS LTDA", Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_Empresa));
        assertEquals("11.222.333/0001-81", Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_CNPJ));
        // Only the start of the address is checked; the rest of the line is left free.
        assertTrue(Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_Endereco).startsWith("RUA DIREITA, 250"));

        tela.recreate(); // the screen turned: the punch is not saved again
        // One second of app time lets anything the recreated screen posts run before the count. A
        // second save would then show as 2.
        Aparelho.passar(java.time.Duration.ofSeconds(1));
        assertEquals(1, batidasNoAparelho());
    }

    @Test
    public void servidorDeHoraSemRespostaNaoImpedeABatida() throws Exception {
        // With the NTP server silent, the test has no assert of its own; it relies on the keypad
        // still reaching ConfirmacaoBatidaActivity.
        dispositivo.ntp.setRespondendo(false);
        MainActivity main = Aparelho.abrirTeclado();
        Aparelho.digitar(main, "1234");
        Aparelho.proximaTela(main, ConfirmacaoBatidaActivity.class);
    }

    @Test
    public void funcionarioDeOutraEmpresaOuNaoAutorizadoRecebeAvisoESemBatida() throws Exception {
        MainActivity main = Aparelho.abrirTeclado();

        Aparelho.digitar(main, "4567"); // Diego, of the other company
        // The refusal arrives asynchronously, so the test waits until a dialog with a message
        // exists before comparing it with the string resource.
        Aparelho.aguardar(() -> mensagem(ShadowDialog.getLatestDialog()) != null);
        assertEquals(main.getString(R.string.funcionario_nao_pertence_a_empresa), mensagem(ShadowDialog.getLatestDialog()));
        // Dismissed so that the isShowing wait below can only succeed on the next refusal's new
        // dialog, not on this one.
        ShadowDialog.getLatestDialog().dismiss();

        Aparelho.digitar(main, "3456"); // Carla, not allowed to punch on the app
        Aparelho.aguardar(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.funcionario_nao_autorizado), mensagem(ShadowDialog.getLatestDialog()));

        // Drains every activity the keypad started. None may target the confirmation screen; an
        // Intent with no component passes. Together with the zero count below, this shows neither
        // code made a punch.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity())
            assertFalse(i.toString(), ConfirmacaoBatidaActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        assertEquals(0, batidasNoAparelho());
    }

    @Test
    public void repComConfirmacaoPorEmailEnviaComprovanteAoFuncionario() throws Exception {
        // Port 0 is given here and the real port is read back after start; authentication is
        // disabled to match TIPO_AUTENTICACAO = 0 set below.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        try {
            // Both server rows are changed before the keypad is opened: e-mail row 1 is pointed at
            // this SMTP server, and REPN row 1 turns on e-mail confirmation.
            dispositivo.sql("UPDATE EMAIL SET PROVEDOR = '127.0.0.1', PORTA = ?, TIPO_AUTENTICACAO = 0 WHERE ID = 1", smtp.getSmtp().getPort());
            dispositivo.sql("UPDATE REPN SET MOBILE_EMAIL_CONFIRMACAO = 1 WHERE ID = 1");

            MainActivity main = Aparelho.abrirTeclado();
            Aparelho.digitar(main, "1234");
            Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, Aparelho.proximaTela(main, ConfirmacaoBatidaActivity.class)).setup();
            // The e-mail is sent asynchronously, so the test polls GreenMail's received messages
            // until at least one arrives.
            Aparelho.aguardar(() -> smtp.getReceivedMessages().length > 0);

            MimeMessage[] mensagens = smtp.getReceivedMessages();
            // Exactly one message is allowed: a single punch must not send its receipt twice.
            assertEquals(1, mensagens.length);
            assertEquals("ana.souza@mail.example", mensagens[0].getAllRecipients()[0].toString().toLowerCase());
            assertTrue(mensagens[0].getSubject(), mensagens[0].getSubject().startsWith("Comprovante de ponto "));
            RepnBatida batida = new RepnBatida();
            assertTrue(batida.LoadDB(" fk_funcionario = 10"));
            String corpo = com.icegreen.greenmail.util.GreenMailUtil.getBody(mensagens[0]);
            assertTrue(corpo.contains("ANA PAULA SOUZA"));
            // The body is upper-cased before the NSR is searched, so it may carry the NSR in any
            // case.
            assertTrue(corpo.toUpperCase().contains(batida.getNsrMobile()));
            assertTrue(corpo.contains("_batida.repn"));
        } finally {
            // Stopped in finally so the SMTP server shuts down even when an assertion fails.
            smtp.stop();
        }
    }
}
