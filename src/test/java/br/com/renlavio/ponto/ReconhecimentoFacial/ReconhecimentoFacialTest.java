package br.com.renlavio.ponto.ReconhecimentoFacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.CadastroReconhecimentoFacial.CadastroReconhecimentoFacialActivity;
import br.com.renlavio.ponto.Camera2.FonteCamera;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.DataReconFacialObject;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings.FaceNet;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection.MediapipeFaceDetector;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;
import br.com.renlavio.ponto.View.FuncionarioConsultaActivity;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Face recognition, tried from the app: a device activated earlier whose REP (REPN 1, company 1, countdown 3 s,
 * mode NORMAL) has face punching on. The stand-in camera (FonteCamera) "films" synthetic face pictures drawn here.
 * Employees (dados.sql): 10 Ana, code 1234, company 1; 20 Diego, company 2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReconhecimentoFacialTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();
    /**
     * Holds the face PNGs that rosto writes for the camera to play back.
     */
    @Rule public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void ligarReconhecimentoFacial() throws Exception {
        // This runs before the app's first start, so primeiroInicio can check that the flag
        // arrived in the local repn table.
        dispositivo.sql("UPDATE REPN SET MOBILE_BATIDA_RECON_FACIAL = 1 WHERE ID = 1");
        // The registration and face punch screens use the camera, and these permissions are
        // granted to the application up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        // the index lives in the process; each test is a new process
        DataReconFacialObject.INSTANCE.imageRemoveAll();
        // Person entries are cleared as well as face vectors, so no face from an earlier test can
        // match.
        DataReconFacialObject.INSTANCE.personRemoveAll();
    }

    @After
    public void cobrirCamera() throws Exception {
        // Calling setArquivos with no arguments leaves the camera with no pictures. unbindAll then
        // releases the camera bindings of the screens used in the test.
        FonteCamera.setArquivos();
        FonteCamera.getInstance(RuntimeEnvironment.getApplication()).get().unbindAll();
    }

    // ---- jobs ----

    @Test
    public void cadastroPelaListaDeFuncionariosGuardaORostoNoBancoENoIndice() throws Exception {
        // Ana's face differs from the others in face width, eye spacing, hair colour and mouth
        // width.
        primeiroInicio();
        File ana = rosto("ana", 220, 50, Color.rgb(60, 40, 20), 40);

        cadastrarPelaLista(ana);

        // One registration stores six captures. Each is saved locally with log = 1 and queued as
        // an 'I' row in the change table for upload.
        assertEquals(6, contar("select count(*) from cadastro_func_recon_facial where fk_cadastro = 10 and log = 1"));
        assertEquals(6, contar("select count(*) from change where table_name = 'cadastro_func_recon_facial' and type_operation = 'I'"));
        assertEquals(6, DataReconFacialObject.INSTANCE.getImages(10L).size());
        // the list now offers to register the face again
        assertEquals(FuncoesUteis.getString(R.string.recadastro_rec_facial), textoOpcaoRosto(abrirOpcoesDaAna()));
    }

    @Test
    public void recadastroTrocaORostoAntigo() throws Exception {
        // Registers Ana twice with clearly different faces. The second set must replace the first
        // rather than add to it.
        primeiroInicio();
        cadastrarPelaLista(rosto("ana", 220, 50, Color.rgb(60, 40, 20), 40));
        List<String> antigos = rostosGravados();

        cadastrarPelaLista(rosto("ana-novo-visual", 280, 70, Color.rgb(240, 200, 60), 40));

        List<String> novos = rostosGravados();
        assertEquals(6, novos.size());
        // Compares the stored face strings, so none of the six new rows may repeat an old one.
        for (String novo : novos) assertFalse(antigos.contains(novo));
        assertEquals(6, DataReconFacialObject.INSTANCE.getImages(10L).size());
        // The six old rows leave as six 'D' entries in the change table.
        assertEquals(6, contar("select count(*) from change where table_name = 'cadastro_func_recon_facial' and type_operation = 'D'"));
    }

    @Test
    public void rostoCadastradoPeloTecladoBateOPontoOutroRostoNao() throws Exception {
        // ana and ana-hoje differ only in mouth width (40 against 46), so they stand for the same
        // person seen on another day. bruno changes width, eye spacing and hair colour.
        File ana = rosto("ana", 220, 50, Color.rgb(60, 40, 20), 40);
        File anaHoje = rosto("ana-hoje", 220, 50, Color.rgb(60, 40, 20), 46);
        File bruno = rosto("bruno", 280, 70, Color.rgb(240, 200, 60), 40);
        primeiroInicio();
        ActivityController<MainActivity> app = abrirApp();

        // Ana, not yet registered, stands in front of the device: the face screen offers the registration
        FonteCamera.setArquivos(ana);
        // The face fragment is found by its tag and counts only once it is resumed.
        Fragment tela = aguardarTelaRosto(app.get());
        View cadastrar = tela.requireView().findViewById(R.id.button_cadastrar_reconhecimento);
        // The register button shows up for a face that matches nobody.
        aguardar(() -> cadastrar.getVisibility() == View.VISIBLE);
        cadastrar.performClick();
        Intent cadastro = aguardarInicio(app.get(), CadastroReconhecimentoFacialActivity.class);
        // MainActivity is paused and stopped while the registration screen runs, and restarted
        // afterwards, following the order Android gives a covered activity.
        app.pause().stop();
        ActivityController<CadastroReconhecimentoFacialActivity> cad = Robolectric.buildActivity(CadastroReconhecimentoFacialActivity.class, cadastro).setup();
        // 1234 is Ana's code. The registration screen finishes once the face is stored.
        digitar(cad.get(), R.id.CodFuncCadReconFacial_Keyboard, "1234");
        aguardar(() -> cad.get().isFinishing());
        assertTrue(cad.get().isFinishing());
        cad.pause().stop().destroy();
        app.restart().resume();

        // somebody else is not taken for Ana
        FonteCamera.setArquivos(bruno);
        tela = aguardarTelaRosto(app.get());
        View cadastrar2 = tela.requireView().findViewById(R.id.button_cadastrar_reconhecimento);
        aguardar(() -> cadastrar2.getVisibility() == View.VISIBLE);
        // Six seconds is longer than the REP's three-second countdown, so a wrong match would have
        // had time to start a punch.
        esperar(Duration.ofSeconds(6));
        assertNull(shadowOf(app.get()).peekNextStartedActivity());
        assertEquals(View.VISIBLE, cadastrar2.getVisibility());

        // Ana punches by face
        FonteCamera.setArquivos(anaHoje);
        // A different picture of Ana must start the punch confirmation carrying her employee ID
        // 10.
        Intent confirmacao = aguardarInicio(app.get(), ConfirmacaoBatidaActivity.class);
        assertEquals(10, confirmacao.getIntExtra("batida_funcionario_ponto_id", 0));
        float score = confirmacao.getFloatExtra("batida_funcionario_ponto_justificativa_score", 0f);
        // The score has to be 0.7 or more, and it stays under 1 because the picture is not the
        // registered one.
        assertTrue("score " + score, score >= 0.7f && score < 1f);
        // Running the confirmation screen is what writes the punch into repn_batida.
        Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, confirmacao).setup();
        aguardar(() -> contar("select count(*) from repn_batida") == 1);

        // The punch records the face score as text in justificativa, and the self column must be
        // filled.
        try (Cursor c = BaseDados.getInstance().select("select fk_funcionario, modo_mobile, justificativa, self from repn_batida", new String[0])) {
            assertTrue(c.moveToFirst());
            assertEquals(10, c.getInt(0));
            assertEquals(2, c.getInt(1)); // RepnBatida.ModoMobileTipo.RECONHECIMENTO_FACIAL
            assertEquals(String.valueOf(score), c.getString(2));
            assertNotNull(c.getString(3));
        }
        // the punch goes to the server, and with it the face registration
        aguardar(() -> contarNoServidor("SELECT COUNT(*) FROM REPN_BATIDA WHERE FK_FUNCIONARIO = 10 AND MODO_MOBILE = 2") == 1
                && contarNoServidor("SELECT COUNT(*) FROM CADASTRO_FUNC_RECON_FACIAL WHERE FK_CADASTRO = 10") == 6);
        // aguardar returns without failing when it times out, so the counts are asserted again to
        // make a timeout fail the test.
        assertEquals(1, contarNoServidor("SELECT COUNT(*) FROM REPN_BATIDA WHERE FK_FUNCIONARIO = 10 AND MODO_MOBILE = 2"));
        assertEquals(6, contarNoServidor("SELECT COUNT(*) FROM CADASTRO_FUNC_RECON_FACIAL WHERE FK_CADASTRO = 10"));
    }

    @Test
    public void funcionarioDeOutraEmpresaEhRecusadoPeloRosto() throws Exception {
        // Diego (company 2) registered his face on the other company's device; the server hands it to every device
        File diego = rosto("diego", 160, 30, Color.rgb(240, 240, 240), 20);
        // Diego's embedding is computed the same way the app computes it and inserted server-side.
        // The first start then downloads it, as row 1 of fk_cadastro 20.
        dispositivo.sql("INSERT INTO CADASTRO_FUNC_RECON_FACIAL (FK_CADASTRO, DADOS_ROSTO) VALUES (20, ?)", rostoComoOAppGrava(diego));
        primeiroInicio();
        aguardar(() -> contar("select count(*) from cadastro_func_recon_facial where fk_cadastro = 20") == 1);
        ActivityController<MainActivity> app = abrirApp();

        FonteCamera.setArquivos(diego);
        aguardarTelaRosto(app.get());
        // For an employee of another company, the face screen shows a dialog instead of starting a
        // punch.
        aguardar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(FuncoesUteis.getString(R.string.funcionario_nao_pertence_a_empresa), mensagem(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(app.get()).peekNextStartedActivity());
        assertEquals(0, contar("select count(*) from repn_batida"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void tecladoDoCadastroRecusaOutraEmpresaEQuemNaoUsaOPontoMovel() throws Exception {
        // The registration keypad is tested directly, with no employee passed in the intent.
        primeiroInicio();
        CadastroReconhecimentoFacialActivity cad = Robolectric.buildActivity(CadastroReconhecimentoFacialActivity.class).setup().get();

        digitar(cad, R.id.CodFuncCadReconFacial_Keyboard, "4567"); // Diego, company 2
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals(FuncoesUteis.getString(R.string.funcionario_nao_pertence_a_empresa), mensagem(aviso));
        // The warning is dismissed, so the next getLatestDialog call returns the new dialog.
        aviso.dismiss();

        digitar(cad, R.id.CodFuncCadReconFacial_Keyboard, "3456"); // Carla, no mobile punching
        assertEquals(FuncoesUteis.getString(R.string.funcionario_nao_autorizado), mensagem(ShadowDialog.getLatestDialog()));

        // After both refusals the employee keypad fragment stays shown, and no employee has been
        // picked.
        assertFalse(cad.getSupportFragmentManager().findFragmentById(R.id.CadReconFacialActivity_fragFunc).isHidden());
        assertNull(cad.getCadastroPontoFuncionario());
    }

    // ---- app steps ----

    /** First start of the activated device: company, REP and employees come from the server. */
    private void primeiroInicio() throws Exception {
        // The first start is done once the ponto_selected preference is true and all four
        // employees are stored locally. The activity is then destroyed so later steps start the
        // app again.
        ActivityController<MainActivity> app = abrirApp();
        aguardar(() -> FuncoesUteis.getBooleanSharedpreferences("ponto_selected")
                && contar("select count(*) from cadastro_funcionario_ponto") == 4);
        assertEquals(1, contar("select mobile_batida_recon_facial from repn"));
        app.pause().stop().destroy();
    }

    private ActivityController<MainActivity> abrirApp() {
        // FirstTimeUserActivity acts as the launcher. The intent it starts is used to build
        // MainActivity, the way a real launch opens it.
        Activity inicio = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(inicio).getNextStartedActivity()).setup();
    }

    /** Employee list, Ana's card, face option; the camera sees the picture until the screen closes. */
    private void cadastrarPelaLista(File foto) throws Exception {
        // The list is built with no camera pictures set. The picture is given to the camera only
        // just before the registration screen is created.
        ActivityController<FuncionarioConsultaActivity> lista = Robolectric.buildActivity(FuncionarioConsultaActivity.class).setup();
        Dialog opcoes = abrirOpcoesDaAna(lista.get());
        opcoes.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroReconFacial).performClick();
        Intent intent = aguardarInicio(lista.get(), CadastroReconhecimentoFacialActivity.class);
        // The options dialog must start registration for employee 10, Ana.
        assertEquals(10, intent.getIntExtra("funcionarioID", 0));

        FonteCamera.setArquivos(foto);
        ActivityController<CadastroReconhecimentoFacialActivity> cad = Robolectric.buildActivity(CadastroReconhecimentoFacialActivity.class, intent).setup();
        aguardar(() -> cad.get().isFinishing());
        assertTrue(cad.get().isFinishing());
        // The camera is emptied before the screens close, so no frame of this face reaches a later
        // screen.
        FonteCamera.setArquivos();
        cad.pause().stop().destroy();
        lista.pause().stop().destroy();
    }

    private Dialog abrirOpcoesDaAna() throws Exception {
        return abrirOpcoesDaAna(Robolectric.buildActivity(FuncionarioConsultaActivity.class).setup().get());
    }

    private Dialog abrirOpcoesDaAna(Activity lista) throws Exception {
        RecyclerView rv = lista.findViewById(R.id.FuncionarioSenha_rvFuncionarios);
        View cartao = null;
        // Only the laid-out children of the RecyclerView are searched, so Ana's card must be
        // visible.
        for (int i = 0; i < rv.getChildCount() && cartao == null; i++) {
            TextView nome = rv.getChildAt(i).findViewById(R.id.FuncionarioItem_Nome);
            if ("ANA".contentEquals(nome.getText())) cartao = rv.getChildAt(i);
        }
        assertNotNull("Ana is not in the list", cartao);
        // The dialog shown before the click is kept so the wait can tell a new dialog apart from
        // an old one. The wait also requires the face option in it.
        Dialog antes = ShadowDialog.getLatestDialog();
        cartao.performClick();
        aguardar(() -> ShadowDialog.getLatestDialog() != antes
                && ShadowDialog.getLatestDialog().findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroReconFacial) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String textoOpcaoRosto(Dialog opcoes) {
        return ((TextView) opcoes.findViewById(R.id.DialogFuncionarioOpcoes_TxtCadastroReconFacial)).getText().toString();
    }

    private static void digitar(Activity activity, int teclado, String codigo) {
        View teclas = activity.findViewById(teclado);
        for (char c : codigo.toCharArray()) {
            // Each key is found by a tag equal to its digit. The looper is idled after every press
            // so the press is handled before the next one.
            teclas.findViewWithTag(String.valueOf(c)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment aguardarTelaRosto(MainActivity main) throws InterruptedException {
        aguardar(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("mFragmentReconhecimento");
            return f != null && f.isResumed();
        });
        // The fragment is looked up again after the wait and asserted, because aguardar does not
        // fail on timeout.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("mFragmentReconhecimento");
        assertTrue("face screen not shown", f != null && f.isResumed());
        return f;
    }

    private static Intent aguardarInicio(Activity activity, Class<?> tela) throws InterruptedException {
        List<Intent> outras = new ArrayList<>();
        Intent[] achada = new Intent[1];
        aguardar(() -> {
            // Started intents are taken off the queue until the wanted screen is found. Intents
            // started before it are kept for the failure message, and any started after it stay
            // queued.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && achada[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(tela.getName())) achada[0] = i;
                else outras.add(i);
            }
            return achada[0] != null;
        });
        assertNotNull(tela.getSimpleName() + " not started; started: " + outras, achada[0]);
        return achada[0];
    }

    // ---- helpers ----

    private static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        // Each round advances the main looper by 50 ms and sleeps 50 ms. That gives up to 300
        // rounds, about 15 s of each, and the method returns silently if the condition never
        // holds.
        for (int i = 0; i < 300 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void esperar(Duration tempo) throws InterruptedException {
        // Advances time without a condition, 50 ms per step. A wait of 6 s takes 120 steps.
        for (long t = 0; t < tempo.toMillis(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static int contar(String sql) {
        try (Cursor c = BaseDados.getInstance().select(sql, new String[0])) {
            // Both an empty result and an error give −1. A polled condition then just reads as not
            // yet true instead of throwing.
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private int contarNoServidor(String sql) {
        try (Statement st = dispositivo.servidor.getConexao().createStatement(); ResultSet r = st.executeQuery(sql)) {
            return r.next() ? r.getInt(1) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static List<String> rostosGravados() throws Exception {
        List<String> rostos = new ArrayList<>();
        try (Cursor c = BaseDados.getInstance().select("select dados_rosto from cadastro_func_recon_facial where fk_cadastro = 10", new String[0])) {
            // Collects every stored face string for employee 10, in the order the cursor returns
            // them.
            if (c.moveToFirst()) do rostos.add(c.getString(0)); while (c.moveToNext());
        }
        return rostos;
    }

    private static String mensagem(Dialog dialog) {
        // Reads the standard message view of an alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The embedding the app stores for the face in this picture (what the other device's registration saved). */
    @SuppressWarnings("unchecked")
    private static String rostoComoOAppGrava(File foto) throws Exception {
        // Runs the app's registration path on the picture and requires exactly one face. The
        // embedding is then written as a Gson JSON array of floats.
        ImageVectorUseCase uc = new ImageVectorUseCase(new MediapipeFaceDetector(RuntimeEnvironment.getApplication()), new ImagesVectorDB(),
                new FaceNet(RuntimeEnvironment.getApplication()), Repn.RepModoVerificacao.NORMAL);
        Bitmap quadro = BitmapFactory.decodeFile(foto.getPath());
        List<kotlin.Pair<float[], ?>> rostos = (List<kotlin.Pair<float[], ?>>) BuildersKt.runBlocking(Dispatchers.getDefault(),
                (escopo, continuacao) -> uc.getFaceEmbeddings(quadro, (kotlin.coroutines.Continuation) continuacao));
        assertEquals(1, rostos.size());
        List<Float> valores = new ArrayList<>();
        for (float v : rostos.get(0).getFirst()) valores.add(v);
        return new Gson().toJson(valores);
    }

    /** A synthetic face on a plain background: face width, eye spacing, hair colour and mouth width tell people apart. */
    private File rosto(String nome, float largura, float olhos, int cabelo, float boca) throws Exception {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(225, 225, 225));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The face is centred at (240, 320) with half-height 150. For ana, a width of 220 gives an
        // oval from x 130 to 350. The hair band runs from y 150 to 230, the eyes sit at y 280 and
        // ±olhos from the centre, and the mouth spans y 390 to 410 with half-width boca.
        float cx = 240, cy = 320, rx = largura / 2, ry = 150;
        p.setColor(cabelo);
        c.drawRect(cx - rx, cy - ry - 20, cx + rx, cy - ry + 60, p);
        p.setColor(Color.rgb(200, 140, 90));
        c.drawOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), p);
        p.setColor(Color.rgb(30, 30, 30));
        c.drawCircle(cx - olhos, cy - 40, 14, p);
        c.drawCircle(cx + olhos, cy - 40, 14, p);
        p.setColor(Color.rgb(150, 40, 40));
        c.drawRect(cx - boca, cy + 70, cx + boca, cy + 90, p);
        File f = pasta.newFile(nome + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
