package br.com.renlavio.ponto.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import br.com.renlavio.ponto.Activity.FirstTimeUserActivity;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import futura.android.basedados.br.BaseDados;

/** What a user does on the screens: start the app, wait for it, type on the keypad, follow the screen it opens. */
final class PassosUsuario {

    private PassosUsuario() {
    }

    /** Waits (about 10 s at most) until the condition holds, running the main looper meanwhile. */
    static void esperar(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 200 && !condicao.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** One number read from the app's local database. */
    static int contar(String sql, String... args) throws Exception {
        try (Cursor c = BaseDados.getInstance().select(sql, args)) {
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        }
    }

    /** First column of the first row of a query on the stand-in server's database; null when no row. */
    static String noServidor(DispositivoAtivado dispositivo, String sql, Object... args) throws Exception {
        try (Connection c = dispositivo.servidor.getConexao(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Starts the program from its launcher and waits until the first load brought the REP, company and employees down. */
    static MainActivity abrirPrincipal() throws Exception {
        Activity primeira = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();
        MainActivity main = seguir(primeira, MainActivity.class);
        TextView razao = main.findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        esperar(() -> razao.getText().length() > 0 && contar("select count(*) from cadastro_funcionario_ponto") >= 4);
        assertEquals("REP baixado do servidor", 1, contar("select count(*) from repn"));
        return main;
    }

    /** Main screen → toolbar settings → REP 1's admin password → admin screen. */
    static ActivityAdmin abrirAdmin() throws Exception {
        MainActivity main = abrirPrincipal();
        shadowOf(main).clickMenuItem(R.id.menu_configuracoes);
        digitar(main.findViewById(R.id.MainActivity_Keyboard), "1234");
        return seguir(main, ActivityAdmin.class);
    }

    /** Punches this code with the device offline: the punch stays pending on the device; the network comes back afterwards. */
    static void baterOffline(MainActivity main, String codigo) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        digitar(main.findViewById(R.id.MainActivity_Keyboard), codigo);
        Intent pedido = proximoPedido(main);
        assertEquals(ConfirmacaoBatidaActivity.class.getName(), pedido.getComponent().getClassName());
        Activity confirmacao = Robolectric.buildActivity(ConfirmacaoBatidaActivity.class, pedido).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        devolver(main, pedido, confirmacao);
        shadowOf(cm).setActiveNetworkInfo(rede);
        assertEquals("batida pendente", 1, contar("select count(*) from repn_batida where _id < 0"));
    }

    /** Taps a date field and picks this date in the date picker it opens. */
    static void escolherData(View campo, int ano, int mes, int dia) {
        campo.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateDate(ano, mes - 1, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File sArmazenamento;

    /**
     * External storage laid out as on a device: Robolectric puts the public folders elsewhere than the storage root.
     * One root for the whole run (FileProvider keeps the roots it resolved), emptied for each test.
     */
    static void armazenamentoExterno() throws IOException {
        if (sArmazenamento == null) sArmazenamento = Files.createTempDirectory("t7b-armazenamento").toFile();
        File[] antigos = new File(sArmazenamento, Environment.DIRECTORY_DOWNLOADS + "/futura_ponto_batidas").listFiles();
        if (antigos != null) for (File f : antigos) f.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sArmazenamento.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sArmazenamento.toPath());
    }

    /** Presses the keypad's keys (their tags are the digits). */
    static void digitar(View teclado, String digitos) {
        for (char d : digitos.toCharArray()) {
            View tecla = teclado.findViewWithTag(String.valueOf(d));
            assertNotNull("tecla " + d, tecla);
            tecla.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next screen the app started (the system's permission dialog aside); null when none. */
    static Intent proximaTela(Activity origem) {
        Intent i;
        do i = shadowOf(origem).getNextStartedActivity(); while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i;
    }

    /** The next screen the app started for a result (the system's permission dialog aside); null when none. */
    static Intent proximoPedido(Activity origem) {
        ShadowActivity.IntentForResult i;
        do i = shadowOf(origem).getNextStartedActivityForResult(); while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.intent.getAction()));
        return i == null ? null : i.intent;
    }

    /** The next screen the app started must be of this class; it is started from that intent. */
    static <T extends Activity> T seguir(Activity origem, Class<T> tela) {
        Intent intent = proximaTela(origem);
        assertNotNull("nenhuma tela aberta por " + origem.getClass().getSimpleName(), intent);
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Hands the result the finished screen set back to the screen that started it for a result (as Android does). */
    static void devolver(Activity origem, Intent pedido, Activity tela) {
        assertTrue(tela.getClass().getSimpleName() + " fechou", tela.isFinishing());
        shadowOf(origem).receiveResult(pedido, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Text of the message dialog on screen (MensagemView and the app's AlertDialogs); null when none is showing. */
    static String mensagem() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Taps OK on the message on screen. */
    static void fecharMensagem() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps an item of the toolbar's menu (as the user does: the item's own click listener runs first). */
    static void tocarMenu(Activity tela, int id) {
        Toolbar toolbar = tela.findViewById(R.id.toolbar);
        assertNotNull("menu " + tela.getResources().getResourceEntryName(id), toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }
}
