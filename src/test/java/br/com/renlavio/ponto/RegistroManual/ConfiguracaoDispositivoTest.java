/*
 * Tests an activated device's first start. MainActivity is opened and the test waits until the
 * company name appears. It then checks the company name, CNPJ and formatted service address on
 * screen, and the REPN row stored locally. One case stores a 7-digit CEP on the server and expects
 * it shown unchanged. Another renames the server's employee table and expects setup to finish with
 * no local employees.
 */
package br.com.renlavio.ponto.RegistroManual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.renlavio.ponto.Aparelho;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import futura.android.basedados.br.BaseDados;

/** An activated device's first start downloads its REP, company and service address, and the keypad shows them. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoDispositivoTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    /**
     * The company name's text is the sign that the download reached the screen; callers check the
     * address and REP only after it.
     */
    private static MainActivity abrirEsperarEmpresa() throws InterruptedException {
        MainActivity main = Aparelho.abrir();
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        Aparelho.aguardar(() -> razao.getText().length() > 0);
        return main;
    }

    private static void mostraEmpresaDoRep1(MainActivity main) throws Exception {
        assertEquals("ALFA COMERCIO DE FERRAGENS LTDA", Aparelho.texto(main, R.id.MainActivity_tvEmpresaRazaoSocial));
        assertEquals("11.222.333/0001-81", Aparelho.texto(main, R.id.MainActivity_tvEmpresaCNPJ));
        assertEquals("RUA DIREITA, 250, CENTRO, SAO PAULO/SP - CEP: 01012-000", Aparelho.texto(main, R.id.MainActivity_tvEndPrestacaoServico));
        Repn rep = new Repn();
        // LIMIT 1 reads the first local REPN row; its serial must match the one the rule
        // activated.
        assertTrue(rep.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]));
        assertEquals(DispositivoAtivado.SERIAL, rep.getSerial());
        assertEquals("CELULAR LOJA CENTRO", rep.getDescricao());
    }

    @Test
    public void primeiroInicioBaixaRepEmpresaEEndereco() throws Exception {
        mostraEmpresaDoRep1(abrirEsperarEmpresa());
    }

    @Test
    public void cepIncompletoDoEnderecoApareceComoVeio() throws Exception {
        dispositivo.sql("UPDATE CADASTRO_ENDERECO SET CEP = '0101200' WHERE ID = 2");
        MainActivity main = abrirEsperarEmpresa();
        // The CEP is shown as stored, with no padding or mask added to the 7 digits.
        assertEquals("RUA DIREITA, 250, CENTRO, SAO PAULO/SP - CEP: 0101200", Aparelho.texto(main, R.id.MainActivity_tvEndPrestacaoServico));
    }

    @Test
    public void falhaAoBaixarFuncionariosNaoInterrompeAConfiguracao() throws Exception {
        // Renaming the server table breaks only the employee step; the company checks still pass
        // and the local employee table must stay empty.
        dispositivo.sql("ALTER TABLE CADASTRO_FUNCIONARIO RENAME TO CADASTRO_FUNCIONARIO_FORA");
        mostraEmpresaDoRep1(abrirEsperarEmpresa());
        try (Cursor c = BaseDados.getInstance().select("SELECT count(*) FROM cadastro_funcionario_ponto")) {
            c.moveToFirst();
            assertEquals("o passo dos funcionários falhou", 0, c.getInt(0));
        }
    }
}
