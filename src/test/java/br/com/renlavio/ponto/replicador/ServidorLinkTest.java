/*
 * Exercises the app's exchange with a server run in the test process, through the real screens
 * under Robolectric, on a device that the DispositivoAtivado rule prepares as already activated.
 * abrirApp launches the app from the first screen and waits until the setup download has filled
 * the local tables. The tests then compare rows of the app's database, read through local, with
 * rows of the server's database, read through servidor over the rule's connection. Work the app
 * does on background threads is awaited with esperar. Camera input is a QR image that qrCode
 * writes to a temporary folder and hands to FonteCamera, and cobrirCamera clears it after each
 * test.
 */
package br.com.renlavio.ponto.replicador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.Camera2.FonteCamera;
import br.com.renlavio.ponto.Camera2.QRCodeCaptureActivity;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.View.ActivityAdmin;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;
import br.com.renlavio.ponto.View.FuncionarioConsultaActivity;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

/**
 * The app's link to its server, against the stand-in server started in-process, on a device
 * activated earlier: the setup download, the upload of a punch, and a refused card code.
 */
@RunWith(RobolectricTestRunner.class)
public class ServidorLinkTest {
    /**
     * Provides the server (dispositivo.servidor), whose connection servidor uses, and the sql
     * helper the tests use to seed server rows.
     */
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();
    /**
     * Holds the QR PNG files; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder pasta = new TemporaryFolder();

    @After
    public void cobrirCamera() {
        // Called with no files, so images queued in this test cannot reach the camera in the next
        // one.
        FonteCamera.setArquivos();
    }

    @Test
    public void primeiroInicioGravaNasTabelasAsLinhasDoServidor() throws Exception {
        abrirApp();

        // Expected download for this client: two companies with two addresses each (types 0 and
        // 4), one e-mail setup, one device record tied to company 1, address 2 and e-mail 1 with
        // admin password 1234, and four employees, one of them without a card.
        assertEquals(List.of("1|ALFA COMERCIO DE FERRAGENS LTDA|11.222.333/0001-81", "2|BETA SERVICOS DE LIMPEZA LTDA|11.444.777/0001-61"),
                local("select _id || '|' || razao_social || '|' || cnpj_cpf from cadastro_empresa_ponto order by _id"));
        assertEquals(List.of("1|1|0", "2|1|4", "3|2|0", "4|2|4"),
                local("select _id || '|' || fk_cadastro || '|' || tipo_endereco from cadastro_endereco_ponto order by _id"));
        assertEquals(List.of("1|SMTP.FERRAGENS-ALFA.EXAMPLE|587|3"),
                local("select _id || '|' || provedor || '|' || porta || '|' || tipo_autenticacao from email"));
        assertEquals(List.of("1|CELULAR LOJA CENTRO|1|2|1|1234"),
                local("select _id || '|' || descricao || '|' || fk_empresa || '|' || fk_end_prestacao_servico || '|' || fk_email_config || '|' || senha_admin from repn"));
        // SQLite makes a whole || expression NULL when any part is NULL, so ifnull turns employee
        // 12's missing card into '-' to keep the row readable.
        assertEquals(List.of("10|1234|CARTAO-0010|1", "11|2345|CARTAO-0011|1", "12|3456|-|1", "20|4567|CARTAO-0020|2"),
                local("select _id || '|' || mobile_codigo_batida || '|' || ifnull(codigo_cartao, '-') || '|' || fk_empresa from cadastro_funcionario_ponto order by _id"));
        assertEquals("nada baixado fica pendente de envio", List.of("0"), local("select count(*) from change"));
    }

    @Test
    public void batidaFeitaSemRedeSobeAoAbrirOAppDeNovo() throws Exception {
        MainActivity main = abrirApp();
        // The current network is saved before it is cleared, so the same connection can be
        // restored later; with no active network the punch cannot be sent right away.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Typing an employee's punch code on the main keypad asks for the confirmation screen, and
        // building that screen is what stores the punch.
        digitar(main, "1234");
        Intent pedido = proximaTela(ConfirmacaoBatidaActivity.class);
        Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, pedido).setup();
        List<String> batida = local("select _id || '|' || nsr_mobile || '|' || log from repn_batida");
        assertEquals(1, batida.size());
        String[] campos = batida.get(0).split("\\|");
        // Until the server accepts it, the punch carries a negative local id.
        assertTrue("id local negativo", Integer.parseInt(campos[0]) < 0);
        // log = 1 marks the row for replication.
        assertEquals("1", campos[2]);
        // The queued change is an insert (I) of exactly this row, keyed by its negative id.
        assertEquals(List.of("repn_batida|" + campos[0] + "|I"), local("select table_name || '|' || pk_value || '|' || type_operation from change"));
        // The server is searched by nsr_mobile rather than by id, because the two sides use
        // different ids until the upload.
        assertNull(servidor("SELECT ID FROM REPN_BATIDA WHERE NSR_MOBILE = '" + campos[1] + "'"));

        shadowOf(cm).setActiveNetworkInfo(rede);
        // Opening the app again with the network back triggers the upload, and an empty change
        // queue shows it has finished.
        abrirApp();
        esperar(() -> local("select count(*) from change").equals(List.of("0")));

        String id = servidor("SELECT ID FROM REPN_BATIDA WHERE NSR_MOBILE = '" + campos[1] + "'");
        assertNotNull("batida no servidor", id);
        // Employee 10, device 1 and company 1: employee 10 owns punch code 1234 in the downloaded
        // data.
        assertEquals("10|1|1", servidor("SELECT FK_FUNCIONARIO || '|' || FK_REP || '|' || FK_EMPRESA FROM REPN_BATIDA WHERE ID = " + id));
        assertEquals("a batida local assume o id do servidor", List.of(id + "|" + campos[1]), local("select _id || '|' || nsr_mobile from repn_batida"));
    }

    @Test
    public void correcaoQueOServidorGuardouParaEsteClienteRodaNoAparelhoNoEnvio() throws Exception {
        // Two corrections are queued on the server, for clients 2 and 1; only the one for this
        // device's client should run, so employee 11 keeps 2345 while employee 12 becomes 9999.
        dispositivo.sql("INSERT INTO CORRECAO (FK_CLIENTE, COMANDO) VALUES (?, ?)", 2,
                "UPDATE cadastro_funcionario_ponto SET mobile_codigo_batida = '8888' WHERE _id = 11");
        dispositivo.sql("INSERT INTO CORRECAO (FK_CLIENTE, COMANDO) VALUES (?, ?)", 1,
                "UPDATE cadastro_funcionario_ponto SET mobile_codigo_batida = '9999' WHERE _id = 12");

        abrirApp();
        // Waits on the one value the matching correction changes.
        esperar(() -> local("select mobile_codigo_batida from cadastro_funcionario_ponto where _id = 12").equals(List.of("9999")));

        assertEquals(List.of("11|2345", "12|9999"),
                local("select _id || '|' || mobile_codigo_batida from cadastro_funcionario_ponto where _id in (11, 12) order by _id"));
        // ENTREGUE turns S only for the delivered correction; the other client's stays N.
        assertEquals("S", servidor("SELECT ENTREGUE FROM CORRECAO WHERE FK_CLIENTE = 1"));
        assertEquals("N", servidor("SELECT ENTREGUE FROM CORRECAO WHERE FK_CLIENTE = 2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cartaoDeOutroFuncionarioRecusadoECartaoNovoGravado() throws Exception {
        // Granting the camera permission up front lets the QR reader open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = abrirApp();
        // The settings menu asks for the admin password; 1234 matches senha_admin from the
        // downloaded device record and opens ActivityAdmin.
        shadowOf(main).clickMenuItem(R.id.menu_configuracoes);
        digitar(main, "1234");
        ActivityAdmin admin = Robolectric.buildActivity(ActivityAdmin.class, proximaTela(ActivityAdmin.class)).setup().get();
        admin.findViewById(R.id.AdminActivity_BtnCadastroFuncionarios).performClick();
        FuncionarioConsultaActivity lista = Robolectric.buildActivity(FuncionarioConsultaActivity.class, proximaTela(FuncionarioConsultaActivity.class)).setup().get();

        // CARTAO-0010 already belongs to employee 10, so giving it to the employee stored as id 11
        // must be refused, and the card code may not change on either side.
        lerCartao(lista, "BRUNO", "CARTAO-0010");
        esperar(() -> "Código de cartão já cadastrado para outro funcionário!".equals(mensagem()));
        assertEquals("Código de cartão já cadastrado para outro funcionário!", mensagem());
        assertEquals("CARTAO-0011", servidor("SELECT CODIGO_CARTAO FROM CADASTRO_FUNCIONARIO WHERE FK_CADASTRO = 11"));
        assertEquals(List.of("CARTAO-0011"), local("select codigo_cartao from cadastro_funcionario_ponto where _id = 11"));
        // Dismissed so that the next lerCartao finds the options dialog and not this message.
        ShadowDialog.getLatestDialog().dismiss();

        // A code no one holds is accepted; the list screen finishing signals that the save is done
        // on both sides.
        lerCartao(lista, "BRUNO", "CARTAO-0099");
        esperar(lista::isFinishing);
        assertEquals("CARTAO-0099", servidor("SELECT CODIGO_CARTAO FROM CADASTRO_FUNCIONARIO WHERE FK_CADASTRO = 11"));
        assertEquals(List.of("CARTAO-0099"), local("select codigo_cartao from cadastro_funcionario_ponto where _id = 11"));
    }

    /** Starts the app from its launcher and waits until the setup download has finished. */
    private MainActivity abrirApp() throws Exception {
        // On an activated device the first screen forwards straight to MainActivity with no click,
        // and that Intent is reused to build it.
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        Intent intent = shadowOf(primeira).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        // All three must hold at once, the ponto_selected flag, the company name on screen and all
        // four employees stored, so the download is complete everywhere the tests look.
        esperar(() -> FuncoesUteis.getBooleanSharedpreferences("ponto_selected") && razao.getText().length() > 0
                && local("select count(*) from cadastro_funcionario_ponto").equals(List.of("4")));
        // esperar gives up without failing, so this assertion is what catches a download that
        // never finished.
        assertTrue("configuração baixada", FuncoesUteis.getBooleanSharedpreferences("ponto_selected"));
        return main;
    }

    /** Employee's card in the list → "card code" → the card shown to the camera; its result back to the list. */
    private void lerCartao(FuncionarioConsultaActivity lista, String nome, String codigo) throws Exception {
        // Only the rows the RecyclerView currently has laid out are searched; if the name appears
        // twice, the last matching row wins.
        RecyclerView rv = lista.findViewById(R.id.FuncionarioSenha_rvFuncionarios);
        View item = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.FuncionarioItem_Nome);
            if (t.getText().toString().equals(nome)) item = rv.getChildAt(i);
        }
        assertNotNull(nome + " na lista", item);
        item.performClick();
        // The options dialog appears only after the click is processed, and it is recognised by
        // the card-code entry inside it.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroCodigoCartao) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroCodigoCartao).performClick();
        Intent pedido = proximaTela(QRCodeCaptureActivity.class);

        // The image is queued just before the reader starts, so it is what the camera returns, and
        // it is cleared once the reader finishes.
        FonteCamera.setArquivos(qrCode(codigo));
        Activity leitor = Robolectric.buildActivity(QRCodeCaptureActivity.class, pedido).setup().get();
        esperar(leitor::isFinishing);
        FonteCamera.setArquivos();
        // Robolectric does not pass an activity result back by itself, so the reader's result code
        // and Intent are fed into the list under the original request.
        shadowOf(lista).receiveResult(pedido, shadowOf(leitor).getResultCode(), shadowOf(leitor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void digitar(MainActivity main, String codigo) {
        View teclado = main.findViewById(R.id.MainActivity_Keyboard);
        // Keypad keys are found by a tag equal to the digit, and the looper is idled after each
        // key so it is handled before the next.
        for (char d : codigo.toCharArray()) {
            teclado.findViewWithTag(String.valueOf(d)).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the next screen the app opens; it must be of this class. */
    private static Intent proximaTela(Class<? extends Activity> tela) throws Exception {
        // A one-element array lets the lambda keep the Intent it polled; getNextStartedActivity
        // removes what it returns, so it cannot be read a second time.
        Intent[] aberta = new Intent[1];
        esperar(() -> (aberta[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nenhuma tela aberta", aberta[0]);
        assertEquals(tela.getName(), aberta[0].getComponent().getClassName());
        return aberta[0];
    }

    /** Text of the message on screen; null when none is showing. */
    private static String mensagem() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = (d != null && d.isShowing()) ? d.findViewById(android.R.id.message) : null;
        return t == null ? null : t.getText().toString();
    }

    /** Polls while running the main looper (about 10 s at most). */
    private static void esperar(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 200 && !condicao.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle after the loop runs any work posted by the step that made the condition
        // true.
        ShadowLooper.idleMainLooper();
    }

    /** First column of each row of a query on the app's database. */
    private static List<String> local(String sql) throws Exception {
        // Every value is read as a string, so counts come back as "0" or "4"; a null or empty
        // cursor yields an empty list.
        List<String> linhas = new ArrayList<>();
        try (Cursor c = BaseDados.getInstance().select(sql, new String[0])) {
            if (c != null && c.moveToFirst()) do linhas.add(c.getString(0)); while (c.moveToNext());
        }
        return linhas;
    }

    /** First column of the first row of a query on the stand-in server's database; null when no row. */
    private String servidor(String sql) throws Exception {
        // Opens a new connection for each call and closes it, the statement and the result set
        // afterwards.
        try (Connection c = dispositivo.servidor.getConexao(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** A PNG of the card's QR code, as the camera sees it. */
    private File qrCode(String codigo) throws Exception {
        // Paints the 300×300 matrix pixel by pixel, black for set modules, and saves it as a
        // lossless PNG named after the code.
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
}
