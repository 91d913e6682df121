package br.com.renlavio.ponto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;

/** Test helper: drives the app as a person at the device does (launcher, keypad, waiting for the screen). */
public final class Aparelho {
    private Aparelho() {
    }

    /** Waits (10 s at most) while the main looper runs, for work done on background threads. */
    public static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Lets the screen's clock run, as the time a person takes between two actions. */
    public static void passar(Duration tempo) {
        ShadowLooper.idleMainLooper(tempo.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts the app from its launcher, as an activated device: the launcher goes straight to the keypad. */
    public static MainActivity abrir() {
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        Intent intent = shadowOf(primeira).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Starts the app from its launcher and waits for the keypad to show the REP's company, with the employees
     * downloaded (setup of an activated device).
     */
    public static MainActivity abrirTeclado() throws InterruptedException {
        MainActivity main = abrir();
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        aguardar(() -> razao.getText().length() > 0 && funcionariosBaixados());
        passar(Duration.ofSeconds(2));
        return main;
    }

    private static boolean funcionariosBaixados() {
        try {
            return new CadastroPontoFuncionario().LoadDB(" mobile_codigo_batida = '1234'");
        } catch (Exception e) {
            return false;
        }
    }

    /** Types a code on the keypad's keys. */
    public static void digitar(Activity tela, String codigo) {
        View teclado = tela.findViewById(R.id.MainActivity_Keyboard);
        for (char c : codigo.toCharArray()) {
            teclado.findViewWithTag(String.valueOf(c)).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the screen that tela starts next and returns its intent. */
    public static Intent proximaTela(Activity tela, Class<? extends Activity> esperada) throws InterruptedException {
        Intent[] aberta = new Intent[1];
        aguardar(() -> {
            Intent i = shadowOf(tela).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(esperada.getName())) aberta[0] = i;
            return aberta[0] != null;
        });
        assertNotNull("não abriu " + esperada.getSimpleName(), aberta[0]);
        return aberta[0];
    }

    public static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
