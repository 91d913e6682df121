/*
 * Drives admin mode through Robolectric on an activated device whose test server is held by the
 * DispositivoAtivado rule. The static helpers are reused by the other screen tests. esperar polls
 * a condition while draining the main looper, abrirTelaPrincipal waits for the first download,
 * entrarModoAdmin taps the toolbar item and the keypad, and texto reads a TextView. One test
 * stores an unsent punch and renames an employee on the server, then opens the admin screen with
 * the REP password and checks that "Carga total" both uploads the punch and brings back the new
 * name. The other test checks that a wrong password leaves admin mode.
 */
package br.com.renlavio.ponto.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;

import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Cadastro.RepnBatida;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.KeyBoard;

/** Admin mode: toolbar menu, the REP's admin password, the admin screen and "Carga total". */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * Each test gets a freshly activated device and a reachable server, exposed as servidor, with
     * sql to change server rows.
     */
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    interface Condicao { boolean ok() throws Exception; }

    static void esperar(Condicao c) throws Exception {
        // Polls at most 200 times, 50 ms apart, which is about ten seconds. Each round runs the
        // work queued on the main looper, so results that background work posts to the main thread
        // get delivered. On timeout it returns without failing, so callers must assert the
        // condition afterwards.
        for (int i = 0; i < 200 && !c.ok(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
    }

    /** The main screen of the activated device, after its first download of the company and REP. */
    static MainActivity abrirTelaPrincipal() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device is ready once the "ponto_selected" preference is set and the local REPN table
        // holds at least one row.
        esperar(() -> FuncoesUteis.getBooleanSharedpreferences("ponto_selected") && new Repn().LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]));
        // Consumes every start intent recorded during setup, so later getNextStartedActivity calls
        // see only the screens opened by the test's own actions.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /** Toolbar menu "Configurações", then the 4 digits on the keypad. */
    static void entrarModoAdmin(MainActivity main, String senha) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The admin label must be visible before the digits are typed, because that is the state
        // in which the keypad takes them as the admin password.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_configuracoes, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.MainActivity_tvAdmin).getVisibility());
        KeyBoard teclado = main.findViewById(R.id.MainActivity_Keyboard);
        for (char d : senha.toCharArray()) {
            // Each key is found by its tag, which is the digit as a one-character string.
            teclado.findViewWithTag(String.valueOf(d)).performClick();
        }
        // Runs the password check queued on the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first column of the first row, so the query is expected to be a single-row
     * count.
     */
    int contarServidor(String sql) throws Exception {
        try (ResultSet rs = dispositivo.servidor.getConexao().createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void senhaDoRepAbreAdminECargaTotalEnviaEBaixa() throws Exception {
        MainActivity main = abrirTelaPrincipal();

        // a punch kept on the device (not yet sent) and an employee renamed on the server meanwhile
        RepnBatida batida = new RepnBatida();
        batida.Novo();
        batida.setData(new Date());
        batida.setHora(new Time(System.currentTimeMillis()));
        batida.setTipo(RepnBatida.RepBatidaTipo.NORMAL);
        batida.setModo(RepnBatida.TipoRep.MOBILE);
        batida.setModoMobile(RepnBatida.ModoMobileTipo.CODIGO);
        batida.generateUUID();
        batida.setFuncionarioInteger(10);
        batida.setREPInteger(1);
        batida.setEmpresaInteger(1);
        batida.setIdentificacaoColetor(DispositivoAtivado.SERIAL);
        batida.Save();
        // The name changes on the server after the first download, so the device keeps the old
        // name until a full load.
        dispositivo.sql("UPDATE CADASTRO SET RAZAO_SOCIAL = ? WHERE ID = 10", "Ana Paula Souza Lima");

        entrarModoAdmin(main, "1234");
        // A correct password hides the admin label again and starts ActivityAdmin.
        assertEquals(View.GONE, main.findViewById(R.id.MainActivity_tvAdmin).getVisibility());
        Intent aberta = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAdmin.class.getName(), aberta.getComponent().getClassName());

        ActivityAdmin admin = Robolectric.buildActivity(ActivityAdmin.class, aberta).setup().get();
        // The single pending record is the punch saved above.
        assertEquals("1", texto(admin, R.id.AdminActivity_NroRegistros));
        assertFalse(texto(admin, R.id.AdminActivity_DataUltimoEnvio).isEmpty());
        assertEquals("CELULAR LOJA CENTRO - " + DispositivoAtivado.SERIAL, texto(admin, R.id.AdminActivity_DispositivoDescricao));
        assertEquals(admin.getString(R.string.nao), texto(admin, R.id.AdminActivity_CapturaGPS));
        assertEquals(admin.getString(R.string.sim), texto(admin, R.id.AdminActivity_BatidaComSenha));
        assertTrue("ponto@ferragens-alfa.example".equalsIgnoreCase(texto(admin, R.id.AdminActivity_EmailConfirmacao)));

        admin.findViewById(R.id.AdminActivity_BtnCargaTotal).performClick();
        CadastroPontoFuncionario ana = new CadastroPontoFuncionario();
        // Three punches on the server and the new name loaded locally show that both the upload
        // and the download of the full load have finished.
        esperar(() -> contarServidor("SELECT COUNT(*) FROM REPN_BATIDA") == 3
                && ana.LoadDB(10) && "Ana Paula Souza Lima".equalsIgnoreCase(ana.getRazaoSocial()));
        assertEquals(3, contarServidor("SELECT COUNT(*) FROM REPN_BATIDA WHERE FK_REP = 1 AND FK_FUNCIONARIO = 10"));
        // The name is stored upper-cased locally, although it was written in mixed case on the
        // server.
        assertEquals("ANA PAULA SOUZA LIMA", ana.getRazaoSocial());
        assertEquals(0, BaseDados.getInstance().getRegistrosPendentes());
    }

    @Test
    public void senhaErradaSaiDoModoAdmin() throws Exception {
        MainActivity main = abrirTelaPrincipal();

        entrarModoAdmin(main, "9999");

        // With a wrong code the keypad leaves admin mode and no screen is started.
        assertFalse(main.isModoAdmin());
        assertEquals(View.GONE, main.findViewById(R.id.MainActivity_tvAdmin).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
