package futura.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import futura.android.util.br.validador.CNPJCPFValidator;
import futura.android.util.br.validador.CNPJValidator;
import futura.android.util.br.validador.CPFValidator;

public class ValidadorTest {

    @Test
    public void cpfAndCnpjCheckDigits() {
        assertTrue(CPFValidator.getInstance().validaCpf("529.982.247-25"));
        assertFalse(CPFValidator.getInstance().validaCpf("52998224726"));
        assertFalse(CPFValidator.getInstance().validaCpf("111.111.111-11"));
        assertTrue(CNPJValidator.getInstance().validaCnpj("11.222.333/0001-81"));
        assertFalse(CNPJValidator.getInstance().validaCnpj("11222333000180"));
        assertTrue(CNPJCPFValidator.getInstance().validaCnpjCpf("11222333000181"));
        assertFalse(CNPJCPFValidator.getInstance().validaCnpjCpf("1122233300018"));
    }
}
