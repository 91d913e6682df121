package futura.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import br.com.renlavio.ponto.Cadastro.Email;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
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
        assertEquals("", FuncoesUteis.getStringSharedpreferences("nunca_gravado"));
        String file = MobileApp.getInstance().getSharedPreferencesName();
        assertEquals("127.0.0.1", RuntimeEnvironment.getApplication()
                .getSharedPreferences(file, Context.MODE_PRIVATE).getString("futura_ponto_ip_local", null));
    }

    @Test
    public void cpfAndCnpjCheckDigits() {
        assertTrue(CPFValidator.getInstance().validaCpf("52998224725"));
        assertFalse(CPFValidator.getInstance().validaCpf("52998224726"));
        assertFalse(CPFValidator.getInstance().validaCpf("11111111111"));
        assertTrue(CNPJValidator.getInstance().validaCnpj("11222333000181"));
        assertFalse(CNPJValidator.getInstance().validaCnpj("11222333000180"));
    }

    /** A model whose setter refuses a value, as the library's models do. */
    public static class Modelo {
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

        UiBinder.bind(new EditTextTextPropertyString(text, Property.OnBlinding.CHANGE), modelo, "Nome", BindingMode.TWO_WAY);
        ShadowLooper.idleMainLooper();
        assertEquals("Ana", text.getText().toString());

        text.setText("Bia");
        ShadowLooper.idleMainLooper();
        assertEquals("Bia", modelo.getNome());

        text.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals("Nome obrigatório", String.valueOf(text.getError()));
        assertEquals("Bia", modelo.getNome());
    }

    @Test
    public void pontoSchemaIsCreatedAndTheOrmSavesAndLoadsARow() throws Exception {
        BaseDados bd = BaseDados.getInstance();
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
        assertEquals("RH@EMPRESA.COM.BR", lido.getEmail());
        assertEquals("segredo", lido.getSenha());

        lido.Delete();
        assertFalse(new Email().LoadDB(7));
        assertEquals(Email.EmailAutenticacao.TLS, lido.getTipoAutenticacao());
    }
}
