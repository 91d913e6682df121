/*
 * Tests that a punch's receipt is printed on a paired Bluetooth printer, reached through the admin
 * screens as a user would. Robolectric's Bluetooth shadows give an enabled adapter with one bonded
 * device. A reader thread copies the bytes from a socket shadow's output sink for that device into
 * a buffer. The admin path picks the printer through the device-picker broadcast, turns on receipt
 * printing and saves the REP; then code 1234 punches. The captured bytes are decoded as ISO-8859-1
 * and checked for the receipt's fields, the stored punch's NSR and the ESC @ reset sequence.
 */
package br.com.renlavio.ponto.RegistroManual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import br.com.renlavio.ponto.Aparelho;
import br.com.renlavio.ponto.Cadastro.RepnBatida;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.View.ActivityAdmin;
import br.com.renlavio.ponto.View.ActivityRepCadastro;
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity;

/** With the REP set to print, a punch's receipt goes to the paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class ComprovanteImpressoTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    @Test
    public void batidaImprimeComprovanteNaImpressoraBluetooth() throws Exception {
        // a device with Bluetooth on and a printer paired
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Bluetooth permissions are granted first, then the adapter is enabled and the printer is
        // named and made the only bonded device, so the app can find it.
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adaptador).setEnabled(true);
        BluetoothDevice impressora = adaptador.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(impressora).setName("Impressora Loja");
        shadowOf(adaptador).setBondedDevices(Collections.singleton(impressora));
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        // The printed bytes are read from this socket shadow's output-stream sink; the UUID passed
        // here is random.
        InputStream papel = shadowOf(impressora.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // read blocks until bytes arrive, so reading runs on its own thread. It stops at end of
        // stream or on any exception, and the wait loop below takes the thread's end as printing
        // finished.
        Thread leitor = new Thread(() -> {
            try {
                for (int b = papel.read(); b >= 0; b = papel.read()) impresso.write(b);
            } catch (Exception fimDoPapel) {
            }
        });
        leitor.start();

        // the admin sets the REP to print on that printer
        MainActivity main = Aparelho.abrirTeclado();
        // The settings menu asks for a code; typing 1234 opens ActivityAdmin, whose Intent is
        // taken from the keypad.
        shadowOf(main).clickMenuItem(R.id.menu_configuracoes);
        Aparelho.digitar(main, "1234");
        ActivityAdmin admin = Robolectric.buildActivity(ActivityAdmin.class, Aparelho.proximaTela(main, ActivityAdmin.class)).setup().get();
        admin.findViewById(R.id.AdminActivity_BtnEditar).performClick();
        ActivityRepCadastro rep = Robolectric.buildActivity(ActivityRepCadastro.class, Aparelho.proximaTela(admin, ActivityRepCadastro.class)).setup().get();
        rep.findViewById(R.id.ActivityAdmin_BtnImpressoraBluetooth).performClick();
        // Robolectric shows no device picker, so the test sends the picker's DEVICE_SELECTED
        // broadcast with the printer as extra. Idling the main looper lets the receiver run before
        // the next click.
        rep.sendBroadcast(new Intent("android.bluetooth.devicepicker.action.DEVICE_SELECTED").putExtra(BluetoothDevice.EXTRA_DEVICE, impressora));
        ShadowLooper.idleMainLooper();
        rep.findViewById(R.id.CadastroRep_lyImprimeBatida).performClick();
        rep.findViewById(R.id.btn_salvar).performClick();
        // Saving finishes the screen asynchronously. The assert after the wait makes a timeout
        // fail with a clear message.
        Aparelho.aguardar(rep::isFinishing);
        assertTrue("REP salvo", rep.isFinishing());

        // an employee punches
        Aparelho.digitar(main, "1234");
        Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, Aparelho.proximaTela(main, ConfirmacaoBatidaActivity.class)).setup();
        // Runs at most 300 rounds of 50 ms (about 15 s), idling the main looper each time, and
        // stops early once the reader thread ends. Reaching the limit does not fail by itself; the
        // text checks below do.
        for (int i = 0; i < 300 && leitor.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // ISO-8859-1 maps each byte to exactly one char, so control bytes such as ESC and GS
        // survive for the checks below.
        String texto = new String(impresso.toByteArray(), StandardCharsets.ISO_8859_1);
        RepnBatida batida = new RepnBatida();
        assertTrue(batida.LoadDB(" fk_funcionario = 10"));
        assertTrue(texto, texto.contains("COMPROVANTE DE REGISTRO DE PONTO"));
        assertTrue(texto, texto.contains("ALFA COMERCIO DE FERRAGENS LTDA"));
        assertTrue(texto, texto.contains("CNPJ: 11.222.333/0001-81"));
        assertTrue(texto, texto.contains("Funcionario: ANA PAULA SOUZA"));
        assertTrue(texto, texto.contains("PIS: 12034567899"));
        assertTrue(texto, texto.toUpperCase().contains("NSR: " + batida.getNsrMobile()));
        assertTrue("ESC @ inicializa a impressora", texto.contains("\u001b@"));
        assertFalse("GS @ não é comando", texto.contains("\u001d@"));
    }
}
