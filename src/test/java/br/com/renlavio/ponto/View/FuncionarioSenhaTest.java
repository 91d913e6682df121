/*
 * Changes an employee's punch code from the admin screen. The test finds Bruno's card in the list,
 * opens its options dialog, and then drives the keypad of FuncionarioSenhaActivity. A code already
 * used by another employee is refused with a toast, a confirmation that does not match starts
 * over, and a matching pair is sent to the server. While the pair is sent, a default CookieHandler
 * records the URI of each request the HTTP stack makes, so the test can check that the new code
 * travels outside the address. The code is then checked on the server and in the local table.
 */
package br.com.renlavio.ponto.View;

import static br.com.renlavio.ponto.View.PassosUsuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.R;

/** Admin → Funcionários → an employee → "código de batida": the new code typed twice and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FuncionarioSenhaTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    @Test
    public void novoCodigoDigitadoDuasVezesVaiAoServidor() throws Exception {
        ActivityAdmin admin = abrirAdmin();
        admin.findViewById(R.id.AdminActivity_BtnCadastroFuncionarios).performClick();
        FuncionarioConsultaActivity lista = seguir(admin, FuncionarioConsultaActivity.class);
        RecyclerView rv = lista.findViewById(R.id.FuncionarioSenha_rvFuncionarios);
        // Only cards that have been laid out are children of the RecyclerView, so Bruno must be
        // among the visible ones; otherwise the click below throws.
        View bruno = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.FuncionarioItem_Nome)).getText().toString().equals("BRUNO")) bruno = rv.getChildAt(i);
        bruno.performClick();
        // The options dialog may appear after the click has been handled, so the test waits until
        // the latest dialog contains the punch-code option.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroSenhaBatida) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroSenhaBatida).performClick();
        Intent pedido = proximoPedido(lista);
        FuncionarioSenhaActivity senha = Robolectric.buildActivity(FuncionarioSenhaActivity.class, pedido).setup().get();
        TextView aviso = senha.findViewById(R.id.MainActivity_tvConfirmacao);
        View teclado = senha.findViewById(R.id.MainActivity_Keyboard);
        assertEquals(senha.getString(R.string.CadastrandoCodigoPara, "BRUNO LIMA"), aviso.getText().toString());

        digitar(teclado, "1234");                                                   // Ana's code
        // A code already in use is refused and the screen stays on the first step, with its prompt
        // unchanged.
        assertEquals(senha.getString(R.string.codigo_batida_repetido), ShadowToast.getTextOfLatestToast());
        assertEquals(senha.getString(R.string.CadastrandoCodigoPara, "BRUNO LIMA"), aviso.getText().toString());

        digitar(teclado, "5566");
        // A code that is not in use moves the screen to the confirmation step.
        assertEquals(senha.getString(R.string.ConfirmeSuaSenha), aviso.getText().toString());
        digitar(teclado, "5567");                                                   // does not match: start again
        assertEquals(senha.getString(R.string.SenhaNaoIgual), aviso.getText().toString());

        // every request's address, as an HTTP cache or proxy would log it
        List<String> enderecos = Collections.synchronizedList(new ArrayList<>());
        // java.net's HTTP connections call get with each request's URI when a default handler is
        // set. Returning an empty map adds no cookies, and put ignores what the server sets.
        CookieHandler.setDefault(new CookieHandler() {
            @Override public Map<String, List<String>> get(URI uri, Map<String, List<String>> cabecalhos) {
                enderecos.add(uri.toString());
                return Collections.emptyMap();
            }
            @Override public void put(URI uri, Map<String, List<String>> cabecalhos) { }
        });
        try {
            digitar(teclado, "5566");
            digitar(teclado, "5566");
            esperar(senha::isFinishing);
        } finally {
            // The default is reset in finally so that the handler cannot leak into other tests in
            // the same JVM.
            CookieHandler.setDefault(null);
        }
        assertTrue(enderecos.toString(), enderecos.stream().anyMatch(e -> e.contains("AlterarSenhaMobileBatida")));
        assertFalse("o código novo não vai no endereço: " + enderecos, enderecos.stream().anyMatch(e -> e.contains("5566")));
        // FK_CADASTRO 11 is Bruno on the server, and the local table keeps the same id in _id.
        assertEquals("5566", noServidor(dispositivo, "SELECT MOBILE_CODIGO_BATIDA FROM CADASTRO_FUNCIONARIO WHERE FK_CADASTRO = 11"));
        assertEquals(1, contar("select count(*) from cadastro_funcionario_ponto where _id = 11 and mobile_codigo_batida = '5566'"));
        // Returning the result to the list must not close the list.
        devolver(lista, pedido, senha);
        assertFalse(lista.isFinishing());
    }
}
