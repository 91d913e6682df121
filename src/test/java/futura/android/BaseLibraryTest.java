/*
 * Checks rules of the shared base library while running inside the app's Application, so the
 * preferences file, the ponto SQLite database and its schema are the app's own. The tests cover
 * preference storage, CPF and CNPJ check digits, two-way binding between an EditText and a model
 * property, the ORM round trip of an Email row, a second database registered next to the first,
 * the replicator's limit on retries, and the mapping of server JSON rows to named columns. Tests
 * that write rows either roll back a transaction or delete the row they saved.
 */
package futura.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import br.com.renlavio.ponto.Cadastro.Email;
import br.com.renlavio.ponto.Database.DataBaseFuturaPonto;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.base.ReplicadorBaseCmd.FormatTipo;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.validador.CNPJValidator;
import futura.android.util.br.validador.CPFValidator;
import solvorio.BindingMode;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

/** The base library's rules, run inside the app's own Application (it opens the ponto database). */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void preferencesRoundTripThroughTheAppsFile() {
        FuncoesUteis.setStringSharedPreferences("futura_ponto_ip_local", "127.0.0.1");
        FuncoesUteis.setIntegerSharedPreferences("futura_ponto_porta_local", 8080);
        FuncoesUteis.setBooleanSharedPreferences("futura_ponto_ambiente_dev", true);

        assertEquals("127.0.0.1", FuncoesUteis.getStringSharedpreferences("futura_ponto_ip_local"));
        assertEquals(8080, FuncoesUteis.getIntegerSharedPreferences("futura_ponto_porta_local"));
        assertTrue(FuncoesUteis.getBooleanSharedpreferences("futura_ponto_ambiente_dev"));
        // A key that was never written reads back as an empty string, not null.
        assertEquals("", FuncoesUteis.getStringSharedpreferences("nunca_gravado"));
        // Reading the key straight from the platform SharedPreferences under the app's file name
        // shows that FuncoesUteis writes to that same file.
        String file = MobileApp.getInstance().getSharedPreferencesName();
        assertEquals("127.0.0.1", RuntimeEnvironment.getApplication()
                .getSharedPreferences(file, Context.MODE_PRIVATE).getString("futura_ponto_ip_local", null));
    }

    @Test
    public void cpfAndCnpjCheckDigits() {
        // Changing the last digit breaks the check digits; eleven repeated digits would pass the
        // check-digit arithmetic, yet the number is still refused.
        assertTrue(CPFValidator.getInstance().validaCpf("52998224725"));
        assertFalse(CPFValidator.getInstance().validaCpf("52998224726"));
        assertFalse(CPFValidator.getInstance().validaCpf("11111111111"));
        // The two CNPJs differ only in their last check digit.
        assertTrue(CNPJValidator.getInstance().validaCnpj("11222333000181"));
        assertFalse(CNPJValidator.getInstance().validaCnpj("11222333000180"));
    }

    /** A model whose setter refuses a value, as the library's models do. */
    public static class Modelo {
        /**
         * The field starts as Ana, so the binding has a value to push into the view; the setter
         * throws before storing, so a refused edit leaves the old value.
         */
        private final TrackableField<String> Nome = new TrackableField<>("Ana");

        public String getNome() {
            return Nome.get();
        }

        public void setNome(String nome) throws Exception {
            if (nome.isEmpty()) throw new Exception("Nome obrigatório");
            Nome.set(nome);
        }
    }

    @Test
    public void bindingCarriesTheValueAndTheSettersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText text = new EditText(activity);
        Modelo modelo = new Modelo();

        // TWO_WAY with OnBlinding.CHANGE: the model value is copied into the view, and each text
        // change is written back through setNome.
        UiBinder.bind(new EditTextTextPropertyString(text, Property.OnBlinding.CHANGE), modelo, "Nome", BindingMode.TWO_WAY);
        ShadowLooper.idleMainLooper();
        assertEquals("Ana", text.getText().toString());

        text.setText("Bia");
        ShadowLooper.idleMainLooper();
        assertEquals("Bia", modelo.getNome());

        // The empty text makes setNome throw; the binder shows the exception message as the
        // field's error, and the model keeps Bia.
        text.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals("Nome obrigatório", String.valueOf(text.getError()));
        assertEquals("Bia", modelo.getNome());
    }

    @Test
    public void pontoSchemaIsCreatedAndTheOrmSavesAndLoadsARow() throws Exception {
        BaseDados bd = BaseDados.getInstance();
        // The repn_batida column list proves the ponto schema already exists when the Application
        // starts.
        assertTrue(bd.fieldNames("repn_batida").contains("nsr_mobile"));

        Email email = new Email();
        email.setId(7);
        email.setNome("RH");
        email.setEmail("rh@empresa.com.br");
        email.setProvedor("smtp.empresa.com.br");
        email.setSenha("segredo");
        email.setUsuario("rh@empresa.com.br");
        email.setTipoAutenticacao(Email.EmailAutenticacao.TLS);
        email.Save();

        Email lido = new Email();
        assertTrue(lido.LoadDB(7));
        // The round trip upper-cases the e-mail address but keeps the password's case.
        assertEquals("RH@EMPRESA.COM.BR", lido.getEmail());
        assertEquals("segredo", lido.getSenha());

        // After Delete, loading id 7 fails, while the object already loaded keeps its fields, the
        // TLS type included.
        lido.Delete();
        assertFalse(new Email().LoadDB(7));
        assertEquals(Email.EmailAutenticacao.TLS, lido.getTipoAutenticacao());
    }

    @Test
    public void aSecondBaseLeavesTheFirstWithItsOwnRules() throws Exception {
        BaseDados ponto = BaseDados.getInstance();
        // The second base, whose isTabelasLog answers false for every table, must not change the
        // rules of the instance obtained before it.
        BaseDados.getNewInstance(RuntimeEnvironment.getApplication(), new DataBaseFuturaPonto() {
            @Override public String getBdNome() { return "OutraBase"; }
            @Override public boolean isTabelasLog(String tabela) { return false; }
        });

        ContentValues repn = new ContentValues();
        repn.put("_id", 99);
        // The insert happens inside a transaction that is rolled back, so row 99 never stays in
        // the database.
        ponto.StartTransaction();
        try {
            ponto.insert("repn", repn);
            // getInt(0) is called with no moveToFirst, so select must return a cursor already on
            // the first row.
            Cursor lido = ponto.select("select log from repn where _id = ?", new String[]{"99"});
            assertEquals("the ponto base still marks its repn rows for replication", 1, lido.getInt(0));
            lido.close();
        } finally {
            ponto.RollbackTransaction();
        }
    }

    @Test
    public void aCorrectionThatSavesAnotherRecordStillEndsTheRetries() {
        // Each correction saves a repn row of its own, but the insert it corrects keeps failing
        class Replicador extends ReplicadorBaseCmd {
            /**
             * Counts corrections; past 50 the test fails at once instead of hanging in an endless
             * retry.
             */
            int correcoes = 0;

            Replicador() {
                super(new Handler(Looper.getMainLooper()));
            }

            @Override
            protected ReplicadorCorrecaoTipo CorrecaoDinamica(String nomeTabela, ContentValues valores) {
                // Ids 1001, 1002 and so on keep each saved repn row distinct, so every correction
                // really stores something.
                if (++correcoes > 50) throw new AssertionError("the insert is retried without end");
                ContentValues repn = new ContentValues();
                repn.put("_id", 1000 + correcoes);
                try {
                    ReceberInsertItem("repn", repn, "_id", String.valueOf(1000 + correcoes));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return ReplicadorCorrecaoTipo.CHAVE_ESTRAGEIRA_ARRUMADA;
            }

            String receber() {
                ContentValues valores = new ContentValues();
                valores.put("codigo", 1);
                // bd is the base class's database; the rollback in finally also discards the repn
                // rows the corrections inserted.
                bd.StartTransaction();
                try {
                    // The target table does not exist, so this insert fails on every attempt, and
                    // the base class has to stop on its own with an error whose message contains
                    // INF LOOP.
                    ReceberInsertItem("tabela_inexistente", valores, "_id", "1");
                    return "inserted";
                } catch (Exception e) {
                    // The error's message is returned instead of rethrown, so the test can check
                    // its text.
                    return e.getMessage();
                } finally {
                    bd.RollbackTransaction();
                }
            }
        }
        String resultado = new Replicador().receber();
        assertTrue(resultado, resultado.contains("INF LOOP"));
    }

    @Test
    public void eachServerColumnFillsOnlyTheFieldItNames() {
        // CODIGO is the start of CODIGO_BARRA, so matching by part of a name would put the wrong
        // value in one field; each key must get only its own column's value, written as an integer
        // string.
        TJSONArray linhas = new TJSONArray().add(new TJSONObject().addPairs("CODIGO_BARRA", 789).addPairs("CODIGO", 12));
        HashMap<String, String> linha = ReplicadorBaseCmd.FormataValoresCt(linhas,
                new ArrayList<>(Arrays.asList("CODIGO_BARRA", "CODIGO")),
                new ArrayList<>(Arrays.asList(FormatTipo.INTEGER, FormatTipo.INTEGER))).get(0);
        assertEquals("789", linha.get("CODIGO_BARRA"));
        assertEquals("12", linha.get("CODIGO"));
    }
}
