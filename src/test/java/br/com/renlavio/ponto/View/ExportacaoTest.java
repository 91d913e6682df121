/*
 * Covers the exports reached from the admin screen and from the main keypad, using the
 * PassosUsuario helpers to open screens, type codes, pick dates and read messages. Exported punch
 * files go into a "futura_ponto_batidas" folder under the public Downloads directory and are named
 * after today's date. Their content is Base64 text, and they are offered through a chooser that
 * wraps an ACTION_SEND carrying a FileProvider URI. The AFD and receipts tests read what the
 * server wrote to its output folder, through saida. The last test ages the pending changes until
 * punching locks, shares them from the pending-records screen, and checks that a punch opens the
 * confirmation screen again.
 */
package br.com.renlavio.ponto.View;

import static br.com.renlavio.ponto.View.PassosUsuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

/** The exports: pending punches to a shared file, the AFD and "my receipts" by the server's e-mail, pending records shared. */
@RunWith(RobolectricTestRunner.class)
public class ExportacaoTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    @Test
    public void batidasPendentesExportadasParaArquivoCompartilhado() throws Exception {
        // Makes external storage available before the export writes into Downloads.
        armazenamentoExterno();
        MainActivity main = abrirPrincipal();
        // An offline punch leaves an unsent local row, whose nsr_mobile then identifies it inside
        // the exported file.
        baterOffline(main, "1234");
        // Unsent local rows have a negative _id, and the only one here is the punch just made.
        String nsr = texto("select nsr_mobile from repn_batida where _id < 0");
        // Same path into admin mode as AdminTest.entrarModoAdmin, but through the shadow's
        // clickMenuItem.
        shadowOf(main).clickMenuItem(R.id.menu_configuracoes);
        digitar(main.findViewById(R.id.MainActivity_Keyboard), "1234");
        ActivityAdmin admin = seguir(main, ActivityAdmin.class);

        admin.findViewById(R.id.AdminActivity_BtnExportarBatidas).performClick();
        // The file name is today's date as Formatadores formats it, with slashes turned into
        // dashes so that it is a valid name, followed by "_batidas.txt".
        File arquivo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "futura_ponto_batidas"),
                Formatadores.getInstance().formataData(FuncoesUteis.getCurrentDate()).replace("/", "-") + "_batidas.txt");
        assertEquals(admin.getString(R.string.arquivo_salvo) + arquivo.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The file holds Base64. The MIME decoder accepts the line breaks a wrapped encoding
        // contains.
        String exportado = new String(Base64.getMimeDecoder().decode(Files.readAllBytes(arquivo.toPath())), StandardCharsets.UTF_8);
        String[] linhas = exportado.split("\n");
        assertEquals(2, linhas.length);                                      // the REP, then the pending punch
        assertTrue(linhas[0], linhas[0].toLowerCase().contains("serial=serial-teste-1"));
        assertTrue(linhas[1], linhas[1].contains("nsr_mobile=" + nsr));
        // After writing the file, the admin screen offers it for sharing through a chooser.
        Intent escolha = proximaTela(admin);
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI comes from the app's FileProvider authority, not from a file path.
        assertEquals("br.com.renlavio.ponto.provider", uri.getAuthority());

        // between two dates: yesterday has none, today has the punch
        Calendar ontem = Calendar.getInstance();
        ontem.add(Calendar.DAY_OF_MONTH, -1);
        // escolherData takes a month from 1 to 12, so the 0-based Calendar month is shifted by
        // one.
        escolherData(admin.findViewById(R.id.AdminActivity_DataIni), ontem.get(Calendar.YEAR), ontem.get(Calendar.MONTH) + 1, ontem.get(Calendar.DAY_OF_MONTH));
        escolherData(admin.findViewById(R.id.AdminActivity_DataFin), ontem.get(Calendar.YEAR), ontem.get(Calendar.MONTH) + 1, ontem.get(Calendar.DAY_OF_MONTH));
        admin.findViewById(R.id.AdminActivity_BtnExportarBatidasData).performClick();
        // A range from yesterday to yesterday matches no punch, so a message is shown instead of a
        // file.
        assertEquals(admin.getString(R.string.nao_ha_batidas_para_exportar), mensagem());
        fecharMensagem();
        Calendar hoje = Calendar.getInstance();
        escolherData(admin.findViewById(R.id.AdminActivity_DataFin), hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH) + 1, hoje.get(Calendar.DAY_OF_MONTH));
        // Deleting the file first proves that the second export writes it again.
        arquivo.delete();
        admin.findViewById(R.id.AdminActivity_BtnExportarBatidasData).performClick();
        assertTrue(new String(Base64.getMimeDecoder().decode(Files.readAllBytes(arquivo.toPath())), StandardCharsets.UTF_8).contains(nsr));
        assertEquals(Intent.ACTION_CHOOSER, proximaTela(admin).getAction());
    }

    @Test
    public void afdPedePeriodoEEmailEOServidorEnviaOArquivo() throws Exception {
        ActivityAdmin admin = abrirAdmin();
        admin.findViewById(R.id.AdminActivity_BtnExportarAFD).performClick();
        EnviarAFDActivity afd = seguir(admin, EnviarAFDActivity.class);

        // Sending with no dates asks for the period first; the e-mail is asked for only once the
        // period is set.
        afd.findViewById(R.id.EnviarAFDActivity_EnviarAFD).performClick();
        assertEquals(afd.getString(R.string.informe_periodo_afd), mensagem());
        fecharMensagem();
        escolherData(afd.findViewById(R.id.EnviarAFDActivity_DataIni), 2024, 3, 1);
        escolherData(afd.findViewById(R.id.EnviarAFDActivity_DataFim), 2024, 3, 31);
        afd.findViewById(R.id.EnviarAFDActivity_EnviarAFD).performClick();
        assertEquals(afd.getString(R.string.informe_email_afd), mensagem());
        fecharMensagem();

        ((EditText) afd.findViewById(R.id.EnviarAFDActivity_Email)).setText("rh@ferragens-alfa.example");
        afd.findViewById(R.id.EnviarAFDActivity_EnviarAFD).performClick();
        // The screen finishes after the server has sent the file, and it reports RESULT_OK.
        esperar(afd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(afd).getResultCode());
        String email = saida(".eml");
        // The subject carries the device description and both dates of the period in
        // day/month/year form.
        assertTrue(email, email.startsWith("To: rh@ferragens-alfa.example\r\nSubject: AFD - Celular loja centro - 01/03/2024 a 31/03/2024"));
        String arquivo = saida(".txt");                                         // REP 1's two seeded marks of 04/03/2024
        // In the AFD layout the tenth character, index 9, is the record type, and type 3 is a
        // punch mark, so this counts the marks that were exported.
        assertEquals(2, arquivo.lines().filter(l -> l.length() > 9 && l.charAt(9) == '3').count());
    }

    @Test
    public void meusComprovantesDoMesVaoParaOEmailDoFuncionario() throws Exception {
        MainActivity main = abrirPrincipal();
        // The receipts button puts the keypad into receipts mode, signalled by the tvComprovante
        // label, so the next code typed selects the employee rather than punching.
        main.findViewById(R.id.MainActivity_enviarMeusComprovantes).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.MainActivity_tvComprovante).getVisibility());
        digitar(main.findViewById(R.id.MainActivity_Keyboard), "1234");
        // Code 1234 belongs to Ana, so the receipts screen opens for her with her registered
        // e-mail already filled in.
        Intent pedido = proximoPedido(main);
        EnviarMeusComprovantesActivity comprovantes = Robolectric.buildActivity(EnviarMeusComprovantesActivity.class, pedido).setup().get();
        assertEquals("ANA PAULA SOUZA", ((TextView) comprovantes.findViewById(R.id.MeusComprovantesActivity_FuncionarioRazao)).getText().toString());
        EditText email = comprovantes.findViewById(R.id.MeusComprovantesActivity_Email);
        assertEquals("ana.souza@mail.example", email.getText().toString());

        comprovantes.findViewById(R.id.MeusComprovantesActivity_PeriodoMesAno).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog mesAno = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) mesAno.findViewById(R.id.pickerMonth)).setValue(2);   // março
        ((NumberPicker) mesAno.findViewById(R.id.pickerYear)).setValue(2024);
        // The month picker value 2 is March, so that picker counts months from 0.
        mesAno.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // An empty address is refused, and any address typed replaces the registered one for this
        // sending.
        email.setText("");
        comprovantes.findViewById(R.id.MeusComprovantesActivity_EnviarMeusComprovantes).performClick();
        assertEquals(comprovantes.getString(R.string.informe_email_comprovante), mensagem());
        fecharMensagem();
        email.setText("ana.pessoal@mail.example");
        comprovantes.findViewById(R.id.MeusComprovantesActivity_EnviarMeusComprovantes).performClick();
        esperar(comprovantes::isFinishing);
        String enviado = saida(".eml");
        assertTrue(enviado, enviado.startsWith("To: ana.pessoal@mail.example\r\nSubject: Comprovantes de registro de ponto - 03/2024 - Ana Paula Souza"));
        // Splitting on the receipt header and subtracting one counts the receipts, which is two
        // for the chosen month.
        assertEquals(2, enviado.split("COMPROVANTE DE REGISTRO DE PONTO DO TRABALHADOR").length - 1);
    }

    @Test
    public void registrosPendentesCompartilhadosEmArquivoLiberamABatida() throws Exception {
        armazenamentoExterno();
        MainActivity main = abrirPrincipal();
        baterOffline(main, "1234");
        String nsr = texto("select nsr_mobile from repn_batida where _id < 0");
        // Backdating every change row by 192 hours (eight days) makes the pending records old,
        // which is what the keypad's check looks at.
        futura.android.basedados.br.BaseDados.getInstance().execRawSQL("UPDATE change SET data_hora = datetime('now', 'localtime', '-192 hours')");
        // Advances the main looper's clock by an hour so that the hourly check runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);                         // the keypad's hourly check locks punching

        // With punching locked, typing a code opens EnviarRegistrosPendentesActivity instead of
        // recording a punch.
        digitar(main.findViewById(R.id.MainActivity_Keyboard), "1234");
        Intent pedido = proximoPedido(main);
        assertEquals(EnviarRegistrosPendentesActivity.class.getName(), pedido.getComponent().getClassName());
        EnviarRegistrosPendentesActivity pendentes = Robolectric.buildActivity(EnviarRegistrosPendentesActivity.class, pedido).setup().get();
        pendentes.findViewById(R.id.EnviaRegistrosPendentesActivity_CompartilharArquivo).performClick();
        File arquivo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "futura_ponto_batidas"),
                Formatadores.getInstance().formataData(FuncoesUteis.getCurrentDate()).replace("/", "-") + "_batidas.txt");
        assertTrue(new String(Base64.getMimeDecoder().decode(Files.readAllBytes(arquivo.toPath())), StandardCharsets.UTF_8).contains("nsr_mobile=" + nsr));
        Intent escolha = proximoPedido(pendentes);
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        // Returning RESULT_OK from the chooser is what the screen takes as the records having been
        // delivered.
        shadowOf(pendentes).receiveResult(escolha, Activity.RESULT_OK, null);   // back from the share sheet
        ShadowLooper.idleMainLooper();

        // The extra's default is true, so a missing extra fails here. false tells the main screen
        // to unlock punching, and the date of the last share is saved in preferences.
        assertFalse(shadowOf(pendentes).getResultIntent().getBooleanExtra(EnviarRegistrosPendentesActivity.TRAVA_BATIDA_VALUE_RETURN, true));
        assertFalse(FuncoesUteis.getStringSharedpreferences(EnviarRegistrosPendentesActivity.ULTIMA_DATA_COMP_REGISTROS_PENDENTES).isEmpty());
        // devolver hands the pending screen's result back to the main screen, as
        // startActivityForResult would.
        devolver(main, pedido, pendentes);
        // The next hourly check runs with the share date recorded and must not lock punching
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        while (proximoPedido(main) != null) ;                                   // screens opened before (the launcher's MainActivity)
        digitar(main.findViewById(R.id.MainActivity_Keyboard), "1234");
        Intent[] batida = new Intent[1];
        esperar(() -> (batida[0] = proximoPedido(main)) != null);               // online, the punch waits for the NTP check
        assertNotNull("nenhuma tela aberta", batida[0]);
        assertEquals(ConfirmacaoBatidaActivity.class.getName(), batida[0].getComponent().getClassName());
    }

    /** The one mail file in the stand-in server's outbox whose name ends so. */
    private String saida(String fim) throws Exception {
        // Exactly one file in the server's output folder may end with the suffix. Otherwise the
        // assertion fails and prints the list.
        try (java.util.stream.Stream<java.nio.file.Path> arquivos = Files.list(dispositivo.servidor.getSaida())) {
            java.util.List<java.nio.file.Path> l = arquivos.filter(a -> a.toString().endsWith(fim)).collect(java.util.stream.Collectors.toList());
            assertEquals(l.toString(), 1, l.size());
            return new String(Files.readAllBytes(l.get(0)), StandardCharsets.UTF_8);
        }
    }

    private static String texto(String sql) throws Exception {
        // Reads the first column of the first row of the local database, or returns null when
        // there is no row.
        try (android.database.Cursor c = futura.android.basedados.br.BaseDados.getInstance().select(sql, new String[0])) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
