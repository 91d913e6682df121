/*
 * Tests the locks that can stop a punch, each driven from the launcher through the screens a user
 * reaches. The card check feeds PNG QR codes to the camera through FonteCamera. The NTP block is
 * driven by the rule's ntp offset. The pending-records lock comes from punching offline, then
 * back-dating the local change table. The terminal-count check uses the rule's apiTerminal and a
 * shared-preference flag. Robolectric starts no activity itself: esperarTela takes each started
 * Intent, the test builds the screen, and devolver hands its result back.
 */
package br.com.renlavio.ponto.RegistroManual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.Camera2.FonteCamera;
import br.com.renlavio.ponto.Camera2.QRCodeCaptureActivity;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;
import br.com.renlavio.ponto.View.EnviarRegistrosPendentesActivity;
import br.com.renlavio.ponto.View.PontoBloqueioNtpActivity;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import melbeTec.controleterminal.ControleUsoTerminal;
import melbeTec.controleterminal.ui.TerminalControleActivityPonto;

/**
 * The locks on punching: the card check (QR), the NTP clock block, the 168-hour pending-records lock and the
 * terminal-count licence check, each tried from the program's start as a user meets it.
 */
@RunWith(RobolectricTestRunner.class)
public class TravasBatidaTest {
    /**
     * One minute in milliseconds (60000), used for clock offsets and for app time passed to
     * passar.
     */
    private static final long MINUTO = 60 * 1000;
    /**
     * Shared-preference key of the terminal-limit flag; tests set it before start and read it
     * afterwards.
     */
    private static final String LIMITE = "limite_dispositivo_atingido";

    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();
    /**
     * Holds the QR PNG files; JUnit creates and deletes it around each test.
     */
    @Rule public TemporaryFolder pasta = new TemporaryFolder();

    @After
    public void cobrirCamera() {
        // Called with no files after every test, since each card test hands FonteCamera its own
        // images.
        FonteCamera.setArquivos();
    }

    // Card check on, the employee shows a wrong card and then the right one.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cartaoErradoAvisaECartaoCertoRegistraABatida() throws Exception {
        // The card check is turned on in the server's REPN row before the first download in
        // abrirPrincipal.
        dispositivo.sql("UPDATE REPN SET UTILIZA_BATIDA_CARTAO = 1 WHERE ID = 1");
        // Camera permission is granted up front so the QR reader can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = abrirPrincipal();
        // Baseline count, so the checks below measure only the punch made in this test.
        int batidas = contar("select count(*) from repn_batida where fk_funcionario = 10");

        digitar(main, "1234");
        Intent pedidoConfirmacao = esperarTela(ConfirmacaoBatidaActivity.class);
        Activity confirmacao = Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, pedidoConfirmacao).setup().get();
        // With the card check on, the confirmation screen opens the QR reader itself. The punch is
        // stored only once the reader's result comes back to that screen.
        Intent pedidoLeitor = esperarTela(QRCodeCaptureActivity.class);

        // A card code that is not employee 10's is set before the reader is built, so it is the
        // first image the reader decodes.
        FonteCamera.setArquivos(qrCode("CARTAO-0011"));
        QRCodeCaptureActivity leitor = Robolectric.buildActivity(QRCodeCaptureActivity.class, pedidoLeitor).setup().get();
        ViewGroup previa = leitor.findViewById(leitor.getCameraSourceId());
        // The camera container's last child must be a CameraX PreviewView.
        assertTrue("the reader shows the camera", previa.getChildAt(previa.getChildCount() - 1) instanceof PreviewView);
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Código de cartão inválido!", mensagem(ShadowDialog.getLatestDialog()));
        assertFalse(leitor.isFinishing());
        // A wrong card keeps the reader open and stores nothing.
        assertEquals(batidas, contar("select count(*) from repn_batida where fk_funcionario = 10"));

        ShadowDialog.getLatestDialog().dismiss();
        // The image is swapped while the reader is still open. The matching card makes the reader
        // finish with RESULT_OK and the code in QR_CODE_VALUE_RETURN.
        FonteCamera.setArquivos(qrCode("CARTAO-0010"));
        esperar(leitor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(leitor).getResultCode());
        assertEquals("CARTAO-0010", shadowOf(leitor).getResultIntent().getStringExtra(QRCodeCaptureActivity.QR_CODE_VALUE_RETURN));

        // Only after the reader's result reaches the confirmation screen does the count rise by
        // one.
        devolver(confirmacao, pedidoLeitor, leitor);
        assertEquals(batidas + 1, contar("select count(*) from repn_batida where fk_funcionario = 10"));
    }

    // A device clock 5 minutes off the NTP server opens the block screen; a right clock releases it.
    @Test
    public void relogioCincoMinutosForaBloqueiaAteFicarCerto() throws Exception {
        // NTP time is set 5 minutes ahead of the device's; esperarHorarios measures NTP minus
        // device, so it expects 5 * MINUTO.
        dispositivo.ntp.setDesvioMs(5 * MINUTO);
        MainActivity main = abrirPrincipal();

        Intent pedidoBloqueio = esperarTela(PontoBloqueioNtpActivity.class);
        Activity bloqueio = Robolectric.buildActivity(PontoBloqueioNtpActivity.class, pedidoBloqueio).setup().get();
        // Waits until the screen shows the two times about 300000 ms apart, within 30 s.
        esperarHorarios(bloqueio, 5 * MINUTO);
        // Retrying while the clocks still differ shows a toast and leaves the screen open.
        bloqueio.findViewById(R.id.PontoBloqueioNtpActivity_TentarNovamente).performClick();
        assertEquals("Ainda há divergência entre os horários!", ShadowToast.getTextOfLatestToast());
        assertFalse(bloqueio.isFinishing());

        // With the offset back to 0, the screen must show matching times before a retry can
        // release it.
        dispositivo.ntp.setDesvioMs(0);
        esperarHorarios(bloqueio, 0);
        bloqueio.findViewById(R.id.PontoBloqueioNtpActivity_TentarNovamente).performClick();
        // devolver asserts the block screen finished, then passes its result to MainActivity; the
        // next punch reaches confirmation.
        devolver(main, pedidoBloqueio, bloqueio);

        digitar(main, "1234");
        esperarTela(ConfirmacaoBatidaActivity.class);
    }

    // The difference counts either way (a device clock 5 minutes behind blocks too); 90 s off does not block.
    @Test
    public void relogioAtrasadoTambemBloqueiaEUmMinutoEMeioNao() throws Exception {
        // A 90 s offset must not block the first punch.
        dispositivo.ntp.setDesvioMs(90 * 1000);
        MainActivity main = abrirPrincipal();
        digitar(main, "1234");
        esperarTela(ConfirmacaoBatidaActivity.class);

        // The same running app, with NTP now 5 minutes behind, is blocked at the next punch
        // without being reopened.
        dispositivo.ntp.setDesvioMs(-5 * MINUTO);
        digitar(main, "1234");
        esperarTela(PontoBloqueioNtpActivity.class);
    }

    // A punch pending for over 168 hours locks punching; "Enviar online" sends it and the keypad punches again.
    @Test
    public void pendenteHaMaisDe168HorasTravaAteSerEnviado() throws Exception {
        MainActivity main = abrirPrincipal();
        // Server-side baseline for employee 10, read before the offline punch.
        int noServidor = contarServidor("SELECT COUNT(*) FROM REPN_BATIDA WHERE FK_FUNCIONARIO = 10");
        baterOffline(main);
        // 8 × 24 = 192 hours, past the 168-hour limit.
        envelhecerPendentes(8 * 24);

        digitar(main, "1234");
        Intent pedido = esperarTela(EnviarRegistrosPendentesActivity.class);
        Activity pendentes = Robolectric.buildActivity(EnviarRegistrosPendentesActivity.class, pedido).setup().get();
        pendentes.findViewById(R.id.EnviaRegistrosPendentesActivity_EnviarOnline).performClick();
        esperar(pendentes::isFinishing);
        // The default true makes a missing extra fail. false means the lock is lifted, and the
        // server must then hold exactly one more row for employee 10.
        assertFalse(shadowOf(pendentes).getResultIntent().getBooleanExtra(EnviarRegistrosPendentesActivity.TRAVA_BATIDA_VALUE_RETURN, true));
        assertEquals(noServidor + 1, contarServidor("SELECT COUNT(*) FROM REPN_BATIDA WHERE FK_FUNCIONARIO = 10"));

        // With the result handed back, the keypad punches normally again.
        devolver(main, pedido, pendentes);
        digitar(main, "1234");
        esperarTela(ConfirmacaoBatidaActivity.class);
    }

    // When the server refuses the pending punch, the lock stays (the screen's result reaches the keypad).
    @Test
    public void envioRecusadoMantemATrava() throws Exception {
        MainActivity main = abrirPrincipal();
        baterOffline(main);
        envelhecerPendentes(8 * 24);
        // NOCHECK adds the check without testing rows already there, so only new inserts for
        // employee 10 are refused on the server.
        dispositivo.sql("ALTER TABLE REPN_BATIDA ADD CONSTRAINT RECUSA_TESTE CHECK (FK_FUNCIONARIO <> 10) NOCHECK");

        digitar(main, "1234");
        Intent pedido = esperarTela(EnviarRegistrosPendentesActivity.class);
        Activity pendentes = Robolectric.buildActivity(EnviarRegistrosPendentesActivity.class, pedido).setup().get();
        pendentes.findViewById(R.id.EnviaRegistrosPendentesActivity_EnviarOnline).performClick();
        // Waits for the failure dialog whose message ends with the retry question. Its negative
        // button declines the retry, and the screen's result is then read.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Deseja tentar novamente?"));
        AlertDialog erro = ShadowAlertDialog.getLatestAlertDialog();
        erro.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Here the default is false, so the extra must be present and true: the lock stays.
        assertTrue(shadowOf(pendentes).getResultIntent().getBooleanExtra(EnviarRegistrosPendentesActivity.TRAVA_BATIDA_VALUE_RETURN, false));

        devolver(main, pedido, pendentes);
        digitar(main, "1234");
        // With that result handed back, the next punch opens the pending-records screen again
        // instead of confirmation.
        esperarTela(EnviarRegistrosPendentesActivity.class);
    }

    // Pending for 100 hours only warns (R.string.aviso_dias); punching goes on.
    @Test
    public void pendenteHa100HorasSoAvisa() throws Exception {
        MainActivity main = abrirPrincipal();
        baterOffline(main);
        // 100 hours is under 168, so only a dialog appears; it is read right after the hour of app
        // time that envelhecerPendentes runs.
        envelhecerPendentes(100);

        Dialog aviso = ShadowDialog.getLatestDialog();
        assertNotNull(aviso);
        assertEquals(main.getString(R.string.aviso_dias), mensagem(aviso));
        aviso.dismiss();
        digitar(main, "1234");
        esperarTela(ConfirmacaoBatidaActivity.class);
    }

    // Terminal-count licence, limit not marked: the stand-in API refuses; nothing is blocked.
    @Test
    public void controleDeTerminaisSemLimiteMarcadoNaoBloqueia() throws Exception {
        // Flag cleared before start; after the API has been called and a punch has gone through,
        // it must still be false.
        FuncoesUteis.setBooleanSharedPreferences(LIMITE, false);
        MainActivity main = abrirPrincipal();
        // Waits until the terminal API has received at least one request.
        esperar(() -> dispositivo.apiTerminal.getPedidos() > 0);
        assertTrue("a API de terminais foi consultada", dispositivo.apiTerminal.getPedidos() > 0);

        digitar(main, "1234");
        esperarTela(ConfirmacaoBatidaActivity.class);
        assertFalse(FuncoesUteis.getBooleanSharedpreferences(LIMITE));
    }

    // Terminal-count licence, limit marked earlier: the refused check keeps the device on the block screen.
    @Test
    public void controleDeTerminaisComLimiteMarcadoMantemBloqueio() throws Exception {
        // With the flag already set, start leads to TerminalControleActivityPonto. It is opened
        // with FLAG_ACTIVITY_CLEAR_TASK, so it replaces the task's screens.
        FuncoesUteis.setBooleanSharedPreferences(LIMITE, true);
        abrirPrincipal();

        Intent bloqueio = esperarTela(TerminalControleActivityPonto.class);
        assertTrue(dispositivo.apiTerminal.getPedidos() > 0);
        assertTrue(FuncoesUteis.getBooleanSharedpreferences(LIMITE));
        assertTrue((bloqueio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity tela = Robolectric.buildActivity(TerminalControleActivityPonto.class, bloqueio).setup().get();
        // The message is the first child of the content root's first child.
        ViewGroup raiz = (ViewGroup) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        TextView texto = (TextView) raiz.getChildAt(0);
        assertEquals(tela.getString(R.string.limite_terminais_atingido), texto.getText().toString());
    }

    // The library's check over the limit: without the list of terminals (the API refuses) no choice of
    // terminals is offered; the device is blocked as before.
    @Test
    public void limiteSemListaDeTerminaisBloqueiaSemEscolha() throws Exception {
        // A bare FragmentActivity hosts the library's check directly, without MainActivity.
        FragmentActivity tela = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControleUsoTerminal controle = new ControleUsoTerminal(tela, 1, true);
        // validaDadosTerminais is called with a continuation as its last argument, so Java runs it
        // by launching a coroutine on the IO dispatcher.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (escopo, continuacao) -> controle.validaDadosTerminais(1, new java.util.Date(), 2, continuacao));

        // The block screen opens, the flag is set, and the host gets no fragment, so no choice of
        // terminals is offered.
        esperarTela(TerminalControleActivityPonto.class);
        assertTrue(FuncoesUteis.getBooleanSharedpreferences(LIMITE));
        assertTrue(tela.getSupportFragmentManager().getFragments().isEmpty());
    }

    // --- the user's steps ---

    /** Starts the program from its launcher and waits for the first download (REP, employees, company). */
    private MainActivity abrirPrincipal() throws Exception {
        // FirstTimeUserActivity picks the next screen; its started Intent is used to build
        // MainActivity.
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        Intent intent = shadowOf(primeira).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        // Setup counts as done when ponto_selected is true, at least four employees are stored
        // locally and the company name shows. passar(1000) then runs tasks due within the next
        // second.
        esperar(() -> FuncoesUteis.getBooleanSharedpreferences("ponto_selected")
                && contar("select count(*) from cadastro_funcionario_ponto") >= 4 && razao.getText().length() > 0);
        assertTrue("configuração baixada", FuncoesUteis.getBooleanSharedpreferences("ponto_selected"));
        passar(1000);
        return main;
    }

    /** Punches code 1234 with the device offline: the punch stays pending; the network comes back afterwards. */
    private void baterOffline(MainActivity main) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the saved info is put back after
        // the punch.
        shadowOf(cm).setActiveNetworkInfo(null);
        digitar(main, "1234");
        Intent pedido = esperarTela(ConfirmacaoBatidaActivity.class);
        Activity confirmacao = Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, pedido).setup().get();
        // Three seconds of app time let the confirmation screen finish on its own; devolver
        // asserts that it did.
        passar(3000);
        devolver(main, pedido, confirmacao);
        // The unsent punch must leave rows in the local change table.
        assertTrue(contar("select count(*) from change") > 0);
        shadowOf(cm).setActiveNetworkInfo(rede);
        assertTrue(FuncoesUteis.isConnectedToNetWork(main));
    }

    /** The pending records were made this many hours ago; an hour later the keypad's hourly check runs. */
    private void envelhecerPendentes(int horas) throws Exception {
        // Back-dates every change row in local time with SQLite's datetime modifiers. For example,
        // 100 gives datetime('now', 'localtime', '-100 hours').
        BaseDados.getInstance().execRawSQL("UPDATE change SET data_hora = datetime('now', 'localtime', '-" + horas + " hours')");
        passar(60 * MINUTO);
    }

    private static void digitar(MainActivity main, String codigo) {
        View teclado = main.findViewById(R.id.MainActivity_Keyboard);
        for (char d : codigo.toCharArray()) {
            // Each key is found by a tag equal to its digit. Idling after each press lets the
            // keypad handle the digits in order.
            teclado.findViewWithTag(String.valueOf(d)).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the next screen the program opens; it must be of this class. */
    private static Intent esperarTela(Class<? extends Activity> tela) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] aberta = new Intent[1];
        esperar(() -> {
            // getNextStartedActivity removes the Intent it returns, so each poll consumes one. An
            // Intent without a component is skipped and polling goes on.
            aberta[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return aberta[0] != null && aberta[0].getComponent() != null; // not the system's permission dialog
        });
        assertNotNull("nenhuma tela aberta", aberta[0]);
        // Fails when the first screen opened with a component is of another class.
        assertEquals(tela.getName(), aberta[0].getComponent().getClassName());
        return aberta[0];
    }

    /** Hands the finished screen's result back to the one that opened it, as Android does. */
    private static void devolver(Activity origem, Intent pedido, Activity tela) {
        assertTrue(tela.getClass().getSimpleName() + " fechou", tela.isFinishing());
        // Delivers the finished screen's result code and Intent to origem as the result for
        // pedido, then idles so the handler completes.
        shadowOf(origem).receiveResult(pedido, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the block screen shows device and NTP times this far apart (within 30 s). */
    private static void esperarHorarios(Activity bloqueio, long diferenca) throws Exception {
        // Times are parsed at second precision. For example, NTP 10:05:00 and device 10:00:00 give
        // 300000 ms, matching 5 * MINUTO.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        TextView dispositivo = bloqueio.findViewById(R.id.PontoBloqueioNtpActivity_HorarioDispositivo);
        TextView ntp = bloqueio.findViewById(R.id.PontoBloqueioNtpActivity_HorarioNtp);
        esperar(() -> {
            // Each poll also advances app time by a second so the displayed times refresh; text
            // that does not parse counts as not yet.
            passar(1000);
            try {
                long d = formato.parse(ntp.getText().toString()).getTime() - formato.parse(dispositivo.getText().toString()).getTime();
                return Math.abs(d - diferenca) < 30 * 1000;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Polls while running the main looper (about 10 s at most). */
    private static void esperar(Callable<Boolean> condicao) throws Exception {
        // At most 200 rounds of 50 ms. On timeout it returns without failing, so callers assert
        // afterwards. The final idle runs tasks posted in the last round.
        for (int i = 0; i < 200 && !condicao.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets this much of the app's clock go by (timers due meanwhile run). */
    private static void passar(long ms) {
        // Advances the main looper's clock by ms and runs tasks due meanwhile; no wall time
        // passes.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String mensagem(Dialog dialogo) {
        // Expects a dialog with an android.R.id.message view; unlike the helper in
        // BatidaCodigoTest, it does not return null.
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** A PNG of the card's QR code, as the camera sees it. */
    private File qrCode(String codigo) throws Exception {
        // The 300×300 matrix is copied pixel by pixel, black for set modules. Real pixels rely on
        // the NATIVE graphics mode the card test declares. The PNG is named after the code.
        BitMatrix matriz = new QRCodeWriter().encode(codigo, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap imagem = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++)
                imagem.setPixel(x, y, matriz.get(x, y) ? Color.BLACK : Color.WHITE);
        File arquivo = pasta.newFile(codigo + ".png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        return arquivo;
    }

    private static int contar(String sql) throws Exception {
        try (Cursor c = BaseDados.getInstance().select(sql, new String[0])) {
            // Returns 0 when the cursor is null or has no row.
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        }
    }

    private int contarServidor(String sql) throws Exception {
        try (Statement st = dispositivo.servidor.getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Reads the first row's first column, so it is meant for single-row COUNT queries.
            rs.next();
            return rs.getInt(1);
        }
    }
}
