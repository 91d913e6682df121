/*
 * Checks, against a GreenMail SMTP server on the loopback address, that the forgot-code screen
 * mails an employee's code and warns on bad input. Before each test the server starts with a
 * login, and the device rule's sql points the EMAIL row with ID 1 at its port; after each test the
 * server stops. Each test reaches the screen through abrirRecuperacao, which loads the main screen
 * and follows the screen its forgot-code link starts. The calls to mensagem, fecharMensagem and
 * esperar resolve to the PassosUsuario helpers through the static import.
 */
package br.com.renlavio.ponto.View;

import static br.com.renlavio.ponto.View.PassosUsuario.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;

/** Main screen → "esqueci meu código": the CPF finds the employee and the REP's SMTP account mails the code. */
@RunWith(RobolectricTestRunner.class)
public class RecuperarCodigoTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();
    private GreenMail smtp;

    /** The REP's e-mail account (REPN.FK_EMAIL_CONFIG = 1) points at an SMTP server on this machine, with its login. */
    @Before
    public void servidorSmtp() throws Exception {
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.setUser("ponto@ferragens-alfa.example", "ponto@ferragens-alfa.example", "senha-smtp");
        smtp.start();
        // Runs after start, so the row names the port of the server that is actually listening.
        dispositivo.sql("UPDATE EMAIL SET PROVEDOR = '127.0.0.1', PORTA = ?, TIPO_AUTENTICACAO = 0 WHERE ID = 1", smtp.getSmtp().getPort());
    }

    @After
    public void pararSmtp() {
        smtp.stop();
    }

    @Test
    public void codigoVaiPorEmailAoFuncionarioDoCpf() throws Exception {
        RecuperarCodigoActivity tela = abrirRecuperacao();
        ((EditText) tela.findViewById(R.id.RecuperarCodigo_Cpf)).setText("12345678909");
        tela.findViewById(R.id.RecuperarCodigo_BtnRecuperar).performClick();
        // esperar polls up to 200 times with 50 ms sleeps and returns even if the condition never
        // held, so a slow or missing mail shows up as a failed assertion below.
        esperar(() -> smtp.getReceivedMessages().length > 0 && tela.isFinishing());

        MimeMessage[] mensagens = smtp.getReceivedMessages();
        assertEquals(1, mensagens.length);
        assertEquals("ana.souza@mail.example", mensagens[0].getAllRecipients()[0].toString().toLowerCase());
        // The From header may carry a display name: for "Name <addr>" everything up to "<" and the
        // ">" are removed, leaving the bare address.
        assertEquals("ponto@ferragens-alfa.example", mensagens[0].getFrom()[0].toString().replaceAll(".*<|>", "").toLowerCase());
        assertEquals("Recuperação de Código de Batida", mensagens[0].getSubject());
        // Runs of whitespace collapse to one space, so the code matches however the HTML body
        // breaks lines around it.
        assertTrue(GreenMailUtil.getBody(mensagens[0]).replaceAll("\\s+", " ").contains("> 1234 </p>"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void cpfInvalidoDesconhecidoOuSemEmailAvisam() throws Exception {
        RecuperarCodigoActivity tela = abrirRecuperacao();
        EditText cpf = tela.findViewById(R.id.RecuperarCodigo_Cpf);

        cpf.setText("11111111111");
        tela.findViewById(R.id.RecuperarCodigo_BtnRecuperar).performClick();
        assertEquals("CPF inválido!", mensagem());
        fecharMensagem();

        cpf.setText("52998224725");                                            // valid, but nobody's
        tela.findViewById(R.id.RecuperarCodigo_BtnRecuperar).performClick();
        assertEquals("CPF não encontrado!", mensagem());
        // An unknown CPF also clears the field.
        assertEquals("", cpf.getText().toString());
        fecharMensagem();

        cpf.setText("45612378955");                                            // Carla: no e-mail on file
        tela.findViewById(R.id.RecuperarCodigo_BtnRecuperar).performClick();
        // Only this case polls before reading the dialog; the first two messages are read right
        // after the click.
        esperar(() -> mensagem() != null);
        assertEquals("Nenhum e-mail cadastrado para você, verifique no RH!", mensagem());
        assertFalse(tela.isFinishing());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    private static RecuperarCodigoActivity abrirRecuperacao() throws Exception {
        MainActivity main = abrirPrincipal();
        main.findViewById(R.id.MainActivity_esqueciMeuCodigo).performClick();
        return seguir(main, RecuperarCodigoActivity.class);
    }
}
