/*
 * Exercises ActivityRepCadastro end to end: fields are filled through small helpers, the REP is
 * saved, and the result is checked in the local REPN table and in the server database through the
 * rule's connection. The screen is reached in one of two ways. It is opened from admin mode,
 * through AdminTest helpers and the Editar button, or the server REPN row's serial is changed so
 * that the main screen opens it for a new REP, which telaDeRepNovo finds. The local mensagem reads
 * and dismisses each message, so the validation test can walk its messages one after another. The
 * e-mail test runs its own GreenMail server and stops it in finally.
 */
package br.com.renlavio.ponto.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.sql.ResultSet;

import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;

/** REP configuration: ActivityRepCadastro from admin "Editar" and on a device the server does not know. */
@RunWith(RobolectricTestRunner.class)
public class RepCadastroTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    /** Opens a ConsultaView picker from its lookup, searches with no filter and taps the row at posicao. */
    static void escolher(Activity tela, int lookup, int posicao) {
        // Clicking the lookup is expected to show the picker dialog, which then is ShadowDialog's
        // latest dialog.
        tela.findViewById(lookup).performClick();
        Dialog consulta = ShadowDialog.getLatestDialog();
        consulta.findViewById(R.id.ConsultaDinamica_btnPesquisar).performClick();
        ListView lista = consulta.findViewById(R.id.ConsultaDinamica_listResultado);
        // Robolectric does not lay out the list by itself, so populateItems creates the row views
        // that getChildAt needs.
        shadowOf(lista).populateItems();
        // performItemClick returns true only when an item click listener ran, so a picker that
        // ignores taps fails here.
        assertTrue(lista.performItemClick(lista.getChildAt(posicao), posicao, lista.getItemIdAtPosition(posicao)));
        ShadowLooper.idleMainLooper();
    }

    static void selecionar(Activity tela, int spinner, int posicao) {
        ((Spinner) tela.findViewById(spinner)).setSelection(posicao);
        // Idling the main looper lets callbacks posted by the selection change run before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets an EditText's text directly by id, unlike PassosUsuario.digitar, which presses keypad
     * keys; the looper is not idled afterwards.
     */
    static void digitar(Activity tela, int campo, String texto) {
        EditText edit = tela.findViewById(campo);
        edit.requestFocus();
        edit.setText(texto);
    }

    /** The app's message (MensagemView) now showing; it is closed with its OK button. */
    static String mensagem() {
        // Unlike PassosUsuario.mensagem, this fails when no dialog is showing and taps OK before
        // returning, so each call consumes one message; the cast requires the androidx
        // AlertDialog.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        String texto = ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return texto;
    }

    /**
     * Queries the server database and leaves the result set on its first row, failing the test
     * when there is no row.
     */
    ResultSet servidor(String sql) throws Exception {
        ResultSet rs = dispositivo.servidor.getConexao().createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    /** Admin mode, then "Editar". */
    static ActivityRepCadastro abrirPeloAdmin() throws Exception {
        MainActivity main = AdminTest.abrirTelaPrincipal();
        AdminTest.entrarModoAdmin(main, "1234");
        // The next started intent is built into ActivityAdmin without checking its target class,
        // unlike seguir.
        ActivityAdmin admin = Robolectric.buildActivity(ActivityAdmin.class, shadowOf(main).getNextStartedActivity()).setup().get();
        admin.findViewById(R.id.AdminActivity_BtnEditar).performClick();
        Intent editar = shadowOf(admin).getNextStartedActivity();
        assertEquals(ActivityRepCadastro.class.getName(), editar.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityRepCadastro.class, editar).setup().get();
    }

    /** The main screen of a device whose serial no REPN on the server has: it opens the REP configuration. */
    static Intent telaDeRepNovo(MainActivity main) throws Exception {
        // A one-element array holds the match because the lambda below can only capture
        // effectively final locals.
        Intent[] aberta = new Intent[1];
        AdminTest.esperar(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            // While polling, intents for other screens are taken off the queue and dropped until
            // one targets ActivityRepCadastro.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ActivityRepCadastro.class.getName())) aberta[0] = i;
            return aberta[0] != null;
        });
        assertNotNull(aberta[0]);
        return aberta[0];
    }

    @Test
    public void editarDoAdminGravaEEnviaORep() throws Exception {
        ActivityRepCadastro rep = abrirPeloAdmin();

        digitar(rep, R.id.CadastroRep_edDescricao, "Tablet hospital norte");
        escolher(rep, R.id.ActivityAdmin_BtnEmpresa, 1);             // Limpeza Beta
        escolher(rep, R.id.ActivityAdmin_BtnEndPrestacaoServico, 0); // its service address
        escolher(rep, R.id.ActivityAdmin_BtnEmail, 0);
        rep.findViewById(R.id.CadastroRep_lyCapturaGPS).performClick();
        rep.findViewById(R.id.CadastroRep_lyImprimeBatida).performClick();
        // Spinner positions are taken from the enum ordinals, and the server columns are compared
        // with the same ordinals below, so the test relies on each spinner's order following its
        // enum.
        selecionar(rep, R.id.CadastroRep_spStatus, Repn.RepStatus.INATIVO.ordinal());
        selecionar(rep, R.id.ActivityAdmin_spFusoHorario, Repn.RepFusoHorario.AMAZONAS.ordinal());
        selecionar(rep, R.id.ActivityAdmin_spReconFaceTempoContador, Repn.RepTempoContador.TMP_1.ordinal());
        selecionar(rep, R.id.ActivityAdmin_spReconFaceModoVerificacao, Repn.RepModoVerificacao.BAIXA.ordinal());
        // Position 1 of the printer-type spinner is expected back as type 1 in the local row.
        selecionar(rep, R.id.ActivityAdmin_spTipoImpressoraBluetooth, 1);

        // printer: the app's picker, then the system's device picker answers with a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The permission is granted before the click, which then starts the app's Bluetooth
        // printer activity; that activity is only checked by class name here, not run.
        rep.findViewById(R.id.ActivityAdmin_BtnImpressoraBluetooth).performClick();
        assertEquals("melbeTec.bluetooth.BluetoothPrinterActivity", shadowOf(rep).getNextStartedActivity().getComponent().getClassName());
        BluetoothDevice impressora = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(impressora).setName("MPT-III Loja");
        // The device picker's answer is simulated by broadcasting DEVICE_SELECTED with the device
        // in EXTRA_DEVICE; idling lets a registered receiver handle it.
        rep.sendBroadcast(new Intent("android.bluetooth.devicepicker.action.DEVICE_SELECTED").putExtra(BluetoothDevice.EXTRA_DEVICE, impressora));
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = rep.findViewById(R.id.toolbar);
        // Saves through the toolbar's save item; unlike PassosUsuario.tocarMenu, no check that the
        // item exists comes first.
        toolbar.getMenu().performIdentifierAction(R.id.menu_cadastro_salvar, 0);
        AdminTest.esperar(rep::isFinishing);
        assertTrue(rep.isFinishing());

        Repn local = new Repn();
        assertTrue(local.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]));
        assertEquals(Integer.valueOf(2), local.getEmpresaInteger());
        // The device name set above is expected back in capitals, as the description is on the
        // server.
        assertEquals("MPT-III LOJA", local.getImpressoraBluetoothNome());
        assertEquals(Integer.valueOf(1), local.getImpressoraBluetoothTipoInteger());

        ResultSet rs = servidor("SELECT DESCRICAO, FK_EMPRESA, FK_END_PRESTACAO_SERVICO, FK_EMAIL_CONFIG, MOBILE_CAPTURA_GPS, MOBILE_IMPRIME,"
                + " STATUS, FUSO_HORARIO, MOBILE_TEMPO_CONTADOR, MOBILE_MODO_VERIFICA, SERIAL FROM REPN WHERE ID = 1");
        assertEquals("TABLET HOSPITAL NORTE", rs.getString(1));
        // FK_EMPRESA 2 corresponds to the company picked at position 1; the local row's company
        // agrees.
        assertEquals(2, rs.getInt(2));
        assertEquals(4, rs.getInt(3));
        assertEquals(1, rs.getInt(4));
        // Both tapped option layouts are expected to be stored as 1.
        assertEquals(1, rs.getInt(5));
        assertEquals(1, rs.getInt(6));
        assertEquals(Repn.RepStatus.INATIVO.ordinal(), rs.getInt(7));
        assertEquals(Repn.RepFusoHorario.AMAZONAS.ordinal(), rs.getInt(8));
        assertEquals(Repn.RepTempoContador.TMP_1.ordinal(), rs.getInt(9));
        assertEquals(Repn.RepModoVerificacao.BAIXA.ordinal(), rs.getInt(10));
        // Editing keeps the REP's serial as the device's serial.
        assertEquals(DispositivoAtivado.SERIAL, rs.getString(11));
    }

    @Test
    public void aparelhoSemRepNoServidorCriaOSeuRep() throws Exception {
        // With the server's REPN row moved to another serial, no row matches this device, so the
        // main screen is expected to open the configuration for a new REP.
        dispositivo.sql("UPDATE REPN SET SERIAL = ? WHERE ID = 1", "outro-aparelho");
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityRepCadastro rep = Robolectric.buildActivity(ActivityRepCadastro.class, telaDeRepNovo(tela.get())).setup().get();
        // The new-REP screen shows the device's own serial before anything is typed.
        assertEquals(DispositivoAtivado.SERIAL, ((TextView) rep.findViewById(R.id.CadastroRep_tvSerial)).getText().toString());

        digitar(rep, R.id.CadastroRep_edDescricao, "Celular novo");
        digitar(rep, R.id.CadastroRep_edSenhaAdmin, "5678");
        escolher(rep, R.id.ActivityAdmin_BtnEmpresa, 0);             // Ferragens Alfa
        escolher(rep, R.id.ActivityAdmin_BtnEndPrestacaoServico, 0); // Loja Centro
        escolher(rep, R.id.ActivityAdmin_BtnEmail, 0);
        // This screen saves with btn_salvar, while the admin edit above saves through the toolbar
        // menu.
        rep.findViewById(R.id.btn_salvar).performClick();
        AdminTest.esperar(rep::isFinishing);
        assertTrue(rep.isFinishing());

        // the server now finds this device's REP by its serial, and the main screen shows its company
        ResultSet rs = servidor("SELECT DESCRICAO, FK_EMPRESA, FK_END_PRESTACAO_SERVICO, SENHA_ADMIN FROM REPN WHERE SERIAL = '" + DispositivoAtivado.SERIAL + "'");
        assertEquals("CELULAR NOVO", rs.getString(1));
        assertEquals(1, rs.getInt(2));
        assertEquals(2, rs.getInt(3));
        assertEquals("5678", rs.getString(4));
        // A second row would mean the save created a duplicate REP for the serial.
        assertFalse(rs.next());
        // Pausing and resuming drives the main screen through onResume again, after which it is
        // expected to show the new REP's company.
        tela.pause().resume();
        TextView empresa = tela.get().findViewById(R.id.MainActivity_tvEmpresaRazaoSocial);
        AdminTest.esperar(() -> empresa.getText().length() > 0);
        assertEquals("ALFA COMERCIO DE FERRAGENS LTDA", empresa.getText().toString());
    }

    @Test
    public void salvarSemEmpresaSemEmailOuSemSenhaMostraAMensagem() throws Exception {
        dispositivo.sql("UPDATE REPN SET SERIAL = ? WHERE ID = 1", "outro-aparelho");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityRepCadastro rep = Robolectric.buildActivity(ActivityRepCadastro.class, telaDeRepNovo(main)).setup().get();

        // Choosing a service address before a company only shows a message.
        rep.findViewById(R.id.ActivityAdmin_BtnEndPrestacaoServico).performClick();
        assertEquals(rep.getString(R.string.selecione_empresa), mensagem());

        rep.findViewById(R.id.btn_salvar).performClick();
        // Save checks in a fixed order: company, then e-mail account, then admin password. Each
        // step supplies one of them and expects the next message.
        assertEquals("Erro: " + rep.getString(R.string.informe_empresa), mensagem());

        escolher(rep, R.id.ActivityAdmin_BtnEmpresa, 0);
        rep.findViewById(R.id.btn_salvar).performClick();
        assertEquals("Erro: " + rep.getString(R.string.informe_email_batida), mensagem());

        escolher(rep, R.id.ActivityAdmin_BtnEmail, 0);
        rep.findViewById(R.id.btn_salvar).performClick();
        assertEquals("Erro: " + rep.getString(R.string.informe_senha_admin), mensagem());

        assertFalse(rep.isFinishing());
        // After three rejected saves, nothing exists locally and no server row carries this
        // serial.
        assertFalse(new Repn().LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]));
        ResultSet rs = servidor("SELECT COUNT(*) FROM REPN WHERE SERIAL = '" + DispositivoAtivado.SERIAL + "'");
        assertEquals(0, rs.getInt(1));
    }

    @Test
    public void emailDeTesteChegaPorSmtp() throws Exception {
        // dynamicPort lets GreenMail pick a free port; the bound port is read back below for the
        // EMAIL row.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        try {
            smtp.setUser("ponto@ferragens-alfa.example", "ponto@ferragens-alfa.example", "senha-smtp");
            // the REP's e-mail configuration points at this SMTP server (plain SMTP, with login)
            dispositivo.sql("UPDATE EMAIL SET PROVEDOR = ?, PORTA = ?, TIPO_AUTENTICACAO = 1 WHERE ID = 1", "127.0.0.1", smtp.getSmtp().getPort());
            ActivityRepCadastro rep = abrirPeloAdmin();

            // The test button asks for an address in a dialog; confirming with the field empty is
            // expected to give informe_email.
            rep.findViewById(R.id.ActivityAdmin_TesteEmail).performClick();
            AlertDialog endereco = (AlertDialog) ShadowDialog.getLatestDialog();
            endereco.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(rep.getString(R.string.informe_email), mensagem());

            rep.findViewById(R.id.ActivityAdmin_TesteEmail).performClick();
            endereco = (AlertDialog) ShadowDialog.getLatestDialog();
            // The address dialog's field is found by walking its window's view tree with campoDe.
            campoDe(endereco.getWindow().getDecorView()).setText("rh@ferragens-alfa.example");
            endereco.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AdminTest.esperar(() -> smtp.getReceivedMessages().length > 0);
            MimeMessage recebido = smtp.getReceivedMessages()[0];
            assertEquals("Envio de email Teste", recebido.getSubject());
            assertEquals("rh@ferragens-alfa.example", recebido.getAllRecipients()[0].toString());
            // The success message is read once the latest dialog is a showing AlertDialog.
            AdminTest.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(rep.getString(R.string.email_enviado_sucesso), mensagem());
        } finally {
            // finally stops the server whether or not the assertions pass.
            smtp.stop();
        }
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    static EditText campoDe(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campoDe(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
