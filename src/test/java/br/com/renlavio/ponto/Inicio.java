package br.com.renlavio.ponto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import futura.android.util.br.FuncoesUteis;

/**
 * The start (README, "Start the program"): mvn -B test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false.
 * Not a test (`mvn test` leaves it out): it starts the stand-ins on 127.0.0.1 (server, NTP, terminal API) and the
 * program under Robolectric from its launcher, and saves a PNG of each screen it passes under target/:
 * the welcome page of a new install; then, as a device activated earlier (the licence preferences pointing at
 * the stand-in server), the keypad with the company it downloaded, and the confirmation of a punch by code 1234.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-mdpi")
public class Inicio {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    @Test
    public void iniciar() throws Exception {
        System.out.println("Servidor substituto: http://127.0.0.1:" + dispositivo.servidor.getPorta()
                + "  NTP: " + dispositivo.ntp.getEndereco() + "  API de terminais: " + dispositivo.apiTerminal.getUrl());

        // a new install: the launcher shows the welcome page
        FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO, false);
        Activity boasVindas = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        salvar(boasVindas, "1-boas-vindas");

        // the device activated earlier: the launcher goes to the keypad, which downloads the REP's company
        FuncoesUteis.setBooleanSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO, true);
        MainActivity main = Aparelho.abrirTeclado();
        assertEquals("ALFA COMERCIO DE FERRAGENS LTDA", Aparelho.texto(main, R.id.MainActivity_tvEmpresaRazaoSocial));
        salvar(main, "2-teclado");

        // an employee types code 1234
        Aparelho.digitar(main, "1234");
        Intent batida = Aparelho.proximaTela(main, ConfirmacaoBatidaActivity.class);
        ConfirmacaoBatidaActivity confirmacao = Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, batida).setup().get();
        Aparelho.aguardar(() -> Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_NomeFuncionario).length() > 0);
        Aparelho.passar(Duration.ofMillis(500));
        salvar(confirmacao, "3-confirmacao-batida");
        assertEquals("ANA PAULA SOUZA", Aparelho.texto(confirmacao, R.id.ConfirmacaoBatida_NomeFuncionario));
    }

    /** Draws the screen's window into a PNG under target/ and prints its path. */
    private static void salvar(Activity tela, String nome) throws Exception {
        View raiz = tela.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        File arquivo = new File(System.getProperty("build.dir", "target"), "inicio/" + nome + ".png").getAbsoluteFile();
        arquivo.getParentFile().mkdirs();
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Tela salva: " + arquivo);
    }
}
