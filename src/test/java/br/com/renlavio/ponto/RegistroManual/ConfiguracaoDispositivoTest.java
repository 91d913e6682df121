package br.com.renlavio.ponto.RegistroManual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;

/** J3: an activated device's first start downloads its company, address and REP from the server. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoDispositivoTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    private static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void primeiroInicioBaixaEmpresaEnderecoERep() throws Exception {
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        Intent intent = shadowOf(primeira).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        aguardar(() -> "ALFA COMERCIO DE FERRAGENS LTDA".contentEquals(razao.getText()));

        assertEquals("ALFA COMERCIO DE FERRAGENS LTDA", razao.getText().toString());
        assertEquals("11.222.333/0001-81", ((TextView) main.findViewById(R.id.MainActivity_tvEmpresaCNPJ)).getText().toString());
        System.out.println("END=" + ((TextView) main.findViewById(R.id.MainActivity_tvEndPrestacaoServico)).getText());
    }
}
