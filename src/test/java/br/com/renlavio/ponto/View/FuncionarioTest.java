/*
 * Exercises the employee list reached from the admin screen. It covers the rows and their icons,
 * the new-employee form with its choice of schedules from the server, the code entry that follows,
 * the upload of the new record, and the search filter. It also covers the form's validation and
 * its refusal to open while offline. Private helpers handle field entry (preencher also marks the
 * field as focused), a Save-and-read-message round trip (salvarCom), finding a card by its name
 * after forcing a layout (item), and reading which drawable resource an icon was built from
 * (icone).
 */
package br.com.renlavio.ponto.View;

import static br.com.renlavio.ponto.View.PassosUsuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import br.com.renlavio.ponto.DispositivoAtivado;
import br.com.renlavio.ponto.R;

/** Admin → Funcionários: the list of the REP company's employees, its filter, and a new employee sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FuncionarioTest {
    @Rule public DispositivoAtivado dispositivo = new DispositivoAtivado();

    @Test
    public void listaFiltraCadastraEEnviaFuncionario() throws Exception {
        ActivityAdmin admin = abrirAdmin();
        admin.findViewById(R.id.AdminActivity_BtnCadastroFuncionarios).performClick();
        FuncionarioConsultaActivity lista = seguir(admin, FuncionarioConsultaActivity.class);
        RecyclerView rv = lista.findViewById(R.id.FuncionarioSenha_rvFuncionarios);

        // company 1's active employees (Diego works for company 2), with their code/card icons
        assertEquals(3, rv.getAdapter().getItemCount());
        // Ana has both a QR code and a typed code, while Carla has no QR code, and each state has
        // its own icon.
        assertEquals(R.drawable.ic_qr_codeactive, icone(item(rv, "ANA"), R.id.FuncionarioItemimg_qrcodecadastrado));
        assertEquals(R.drawable.ic_code, icone(item(rv, "ANA"), R.id.FuncionarioItemimg_codigocadastrado));
        assertEquals(R.drawable.ic_qr_codeinactive, icone(item(rv, "CARLA"), R.id.FuncionarioItemimg_qrcodecadastrado));

        // new employee: CPF, name, e-mail, the server's schedule, then the punch code typed twice
        lista.findViewById(R.id.Funcionario_fabNovo).performClick();
        Intent pedido = proximoPedido(lista);
        FuncionarioCadastroActivity cadastro = Robolectric.buildActivity(FuncionarioCadastroActivity.class, pedido).setup().get();
        // The CPF is typed as bare digits; the server stores it with dots and a dash, which is the
        // form the queries below search for.
        preencher(cadastro, R.id.FuncionarioCadastro_edCnpjCPF, "52998224725");
        preencher(cadastro, R.id.FuncionarioCadastro_edNome, "Eva Nunes");
        preencher(cadastro, R.id.FuncionarioCadastro_edEmail, "eva.nunes@mail.example");
        // Saving a valid form fetches the active schedules from the server and shows them as a
        // list dialog, which may appear only after a delay.
        tocarMenu(cadastro, R.id.menu_cadastro_salvar);
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog horarios = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, horarios.getListView().getCount());               // the server's active schedules
        assertEquals("Comercial 08:00-17:48", horarios.getListView().getItemAtPosition(0));
        // Choosing the first schedule ends the form, and devolver hands its result to the list,
        // which then opens code entry for the new employee.
        shadowOf(horarios.getListView()).performItemClick(0);
        devolver(lista, pedido, cadastro);

        Intent pedidoSenha = proximoPedido(lista);
        FuncionarioSenhaActivity senha = Robolectric.buildActivity(FuncionarioSenhaActivity.class, pedidoSenha).setup().get();
        // The same code typed twice, once as the code and once as its confirmation.
        digitar(senha.findViewById(R.id.MainActivity_Keyboard), "7788");
        digitar(senha.findViewById(R.id.MainActivity_Keyboard), "7788");
        devolver(lista, pedidoSenha, senha);

        // the list uploads the employee (with its code) and shows it
        esperar(() -> noServidor(dispositivo, "SELECT ID FROM CADASTRO WHERE CNPJ_CPF = '529.982.247-25'") != null);
        String id = noServidor(dispositivo, "SELECT ID FROM CADASTRO WHERE CNPJ_CPF = '529.982.247-25'");
        // The joined columns are the name and e-mail upper-cased, company 1, code 7788, and
        // schedule 1, which is the first option picked.
        assertEquals("EVA NUNES|EVA.NUNES@MAIL.EXAMPLE|1|7788|1", noServidor(dispositivo,
                "SELECT C.RAZAO_SOCIAL || '|' || C.E_MAIL || '|' || C.FK_EMPRESA || '|' || CF.MOBILE_CODIGO_BATIDA || '|' || CF.FK_REPN_HORARIO "
                        + "FROM CADASTRO C JOIN CADASTRO_FUNCIONARIO CF ON CF.FK_CADASTRO = C.ID WHERE C.ID = ?", id));
        // A negative pk_value marks a local change whose record has no server id yet. None are
        // left once the upload has mapped the new employee to the server's id.
        esperar(() -> contar("select count(*) from change where pk_value < 0") == 0);
        assertEquals(0, contar("select count(*) from change where pk_value < 0"));

        // refresh: the new employee is listed with its code
        tocarMenu(lista, R.id.menu_atualizar);
        // After the refresh the new employee is the fourth row, and its local row now carries the
        // server's id.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_code, icone(item(rv, "EVA NUNES"), R.id.FuncionarioItemimg_codigocadastrado));
        assertEquals(R.drawable.ic_qr_codeinactive, icone(item(rv, "EVA NUNES"), R.id.FuncionarioItemimg_qrcodecadastrado));
        assertEquals(1, contar("select count(*) from cadastro_funcionario_ponto where _id = ? and mobile_codigo_batida = '7788'", id));

        // filter dialog: search text
        tocarMenu(lista, R.id.menu_pesquisa);
        Dialog filtro = ShadowDialog.getLatestDialog();
        ((EditText) filtro.findViewById(R.id.DialogFiltros_edPesquisa)).setText("nunes");
        filtro.findViewById(R.id.DialogFiltros_tvFiltrar).performClick();
        // Runs the tasks queued up to a second ahead, so that a delayed filter takes effect before
        // the rows are counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNotNull(item(rv, "EVA NUNES"));
    }

    @Test
    public void cadastroRecusaDadosInvalidos() throws Exception {
        ActivityAdmin admin = abrirAdmin();
        admin.findViewById(R.id.AdminActivity_BtnCadastroFuncionarios).performClick();
        FuncionarioConsultaActivity lista = seguir(admin, FuncionarioConsultaActivity.class);
        ConnectivityManager cm = (ConnectivityManager) lista.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network the list refuses to open the form and shows a toast. The saved
        // network info is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        lista.findViewById(R.id.Funcionario_fabNovo).performClick();              // offline: no new employee
        assertEquals(lista.getString(R.string.sem_rede), ShadowToast.getTextOfLatestToast());
        assertNull(proximaTela(lista));
        shadowOf(cm).setActiveNetworkInfo(rede);

        lista.findViewById(R.id.Funcionario_fabNovo).performClick();
        FuncionarioCadastroActivity cadastro = seguir(lista, FuncionarioCadastroActivity.class);

        assertEquals(cadastro.getString(R.string.aviso_cpf), salvarCom(cadastro, "", "Eva Nunes", "eva@mail.example"));
        assertEquals(cadastro.getString(R.string.cpf_invalido), salvarCom(cadastro, "111.111.111-11", "Eva Nunes", "eva@mail.example"));
        // This refusal is a literal message rather than a string resource.
        assertEquals("CPF já cadastrado!", salvarCom(cadastro, "123.456.789-09", "Eva Nunes", "eva@mail.example"));  // Ana's
        assertEquals(cadastro.getString(R.string.aviso_nome), salvarCom(cadastro, "529.982.247-25", "", "eva@mail.example"));
        assertEquals(cadastro.getString(R.string.aviso_email), salvarCom(cadastro, "529.982.247-25", "Eva Nunes", ""));
        assertEquals(cadastro.getString(R.string.aviso_email_invalido), salvarCom(cadastro, "529.982.247-25", "Eva Nunes", "eva.mail.example"));
        // Every case was refused, so the form stays open and company 1 still has three local
        // employees.
        assertFalse(cadastro.isFinishing());
        assertEquals(3, contar("select count(*) from cadastro_funcionario_ponto where fk_empresa = 1"));
    }

    /** Fills the form, taps Save and returns the message shown (closing it). */
    private static String salvarCom(Activity cadastro, String cpf, String nome, String email) {
        preencher(cadastro, R.id.FuncionarioCadastro_edCnpjCPF, cpf);
        preencher(cadastro, R.id.FuncionarioCadastro_edNome, nome);
        preencher(cadastro, R.id.FuncionarioCadastro_edEmail, email);
        tocarMenu(cadastro, R.id.menu_cadastro_salvar);
        // Returns null when Save showed no message, and a message dialog is closed only if one is
        // present.
        String msg = mensagem();
        if (msg != null) fecharMensagem();
        return msg;
    }

    /** Types into a field; the Activity reports it as the focused view, as a device does. */
    private static void preencher(Activity tela, int id, String texto) {
        EditText campo = tela.findViewById(id);
        campo.requestFocus();
        campo.setText(texto);
        shadowOf(tela).setCurrentFocus(campo);
        ShadowLooper.idleMainLooper();
    }

    /** The list's card whose name is this. */
    private static View item(RecyclerView rv, String nome) {
        // Measuring and laying the list out in a tall 1000 by 4000 box binds a view holder for
        // each row, so findViewHolderForAdapterPosition returns one for every position.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (nome.equals(((TextView) v.findViewById(R.id.FuncionarioItem_Nome)).getText().toString())) return v;
        }
        return null;
    }

    private static int icone(View item, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
