/*
 * Checks the screen that asks for a company and a service address when the downloaded REP has
 * neither. Each test clears both keys of REP 1 on the server and builds MainActivity.
 * abrirPelaTelaPrincipal then waits until MainActivity starts ConfigEmpresaActivity and builds
 * that screen from the same intent. The first test picks list entries through
 * RepCadastroTest.escolher, saves with the toolbar item via salvar, and checks the server row and
 * the main screen's refreshed labels. The second test checks the messages shown while no company
 * is chosen.
 */
package br.com.renlavio.ponto.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.sql.ResultSet;

import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;

/**
 * Company/address re-selection: the REP this device downloads has no company, so the main screen
 * (MainActivity.onInfoEmpresa, from the updater's REPN download) opens ConfigEmpresaActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigEmpresaTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    /** The main screen of a device whose REP on the server has no company yet; returns the screen it opens. */
    ActivityController<ConfigEmpresaActivity> abrirPelaTelaPrincipal(MainActivity main) throws Exception {
        Intent[] aberta = new Intent[1];
        // Other screens may be started first. Each poll consumes one start intent and keeps only
        // the one aimed at ConfigEmpresaActivity, so any earlier intents are discarded. The
        // one-element array lets the lambda store it.
        AdminTest.esperar(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ConfigEmpresaActivity.class.getName())) aberta[0] = i;
            return aberta[0] != null;
        });
        // esperar does not fail on timeout, so this makes a screen that never opened fail here.
        assertNotNull(aberta[0]);
        return Robolectric.buildActivity(ConfigEmpresaActivity.class, aberta[0]).setup();
    }

    static void salvar(Activity tela) {
        Toolbar toolbar = tela.findViewById(R.id.toolbar);
        // The result of performIdentifierAction is ignored; callers assert the effects of saving
        // instead.
        toolbar.getMenu().performIdentifierAction(R.id.menu_cadastro_salvar, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void repSemEmpresaPedeEmpresaEEnderecoEEnvia() throws Exception {
        // Nulling both keys makes the REPN download report a REP with no company, which is what
        // opens the selection screen.
        dispositivo.sql("UPDATE REPN SET FK_EMPRESA = NULL, FK_END_PRESTACAO_SERVICO = NULL WHERE ID = 1");
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        ConfigEmpresaActivity config = abrirPelaTelaPrincipal(tela.get()).get();

        RepCadastroTest.escolher(config, R.id.ActivityConfigEmpresa_BtnEmpresa, 1);        // Limpeza Beta
        RepCadastroTest.escolher(config, R.id.ConfigEmpresa_BtnEndPrestacaoServico, 0);    // Cliente Hospital Norte
        salvar(config);
        // The screen finishes only after the save has reached the server, so the test waits for
        // isFinishing.
        AdminTest.esperar(config::isFinishing);
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        try (ResultSet rs = dispositivo.servidor.getConexao().createStatement().executeQuery("SELECT FK_EMPRESA, FK_END_PRESTACAO_SERVICO FROM REPN WHERE ID = 1")) {
            assertTrue(rs.next());
            // In the seeded data, entry 1 of the company list is server company 2 and entry 0 of
            // the address list is address 4.
            assertEquals(2, rs.getInt(1));
            assertEquals(4, rs.getInt(2));
        }
        // Pausing and resuming makes the main screen reload the company and address it shows.
        tela.pause().resume();
        TextView empresa = tela.get().findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        AdminTest.esperar(() -> empresa.getText().length() > 0);
        assertEquals("BETA SERVICOS DE LIMPEZA LTDA", empresa.getText().toString());
        assertEquals("AVENIDA PARANA, 1500, BLOCO B, BOA VISTA, CURITIBA/PR - CEP: 82000-000", ((TextView) tela.get().findViewById(R.id.MainActivity_tvEndPrestacaoServico)).getText().toString());
    }

    @Test
    public void enderecoOuSalvarSemEmpresaMostraAMensagem() throws Exception {
        dispositivo.sql("UPDATE REPN SET FK_EMPRESA = NULL, FK_END_PRESTACAO_SERVICO = NULL WHERE ID = 1");
        ConfigEmpresaActivity config = abrirPelaTelaPrincipal(Robolectric.buildActivity(MainActivity.class).setup().get()).get();

        // The address list depends on the company, so with no company the button shows a message
        // instead of opening the list.
        config.findViewById(R.id.ConfigEmpresa_BtnEndPrestacaoServico).performClick();
        assertEquals(config.getString(R.string.selecione_empresa), RepCadastroTest.mensagem());
        salvar(config);
        // Saving without a company prefixes the message with "Erro: " and keeps the screen open.
        assertEquals("Erro: " + config.getString(R.string.informe_empresa), RepCadastroTest.mensagem());
        assertFalse(config.isFinishing());
    }
}
