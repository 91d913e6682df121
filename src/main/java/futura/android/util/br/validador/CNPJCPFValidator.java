/*
 * Removes every non-digit character, then dispatches by the remaining length to the CPF or CNPJ
 * validator; any other length, or null, returns false.
 */
package futura.android.util.br.validador;

/**
 * Valida um documento que pode ser CPF (11 dígitos) ou CNPJ (14 dígitos), com ou sem máscara.
 */
public class CNPJCPFValidator {

    private static final CNPJCPFValidator instance = new CNPJCPFValidator();

    private CNPJCPFValidator() {
    }

    public static CNPJCPFValidator getInstance() {
        return instance;
    }

    public boolean validaCnpjCpf(String cnpjCpf) {
        if (cnpjCpf == null) {
            return false;
        }
        // Example: a masked CPF with dots and a dash leaves 11 digits and goes to validaCpf; "12a"
        // leaves 2 digits and fails.
        String numeros = cnpjCpf.replaceAll("[^0-9]", "");
        switch (numeros.length()) {
            case 11:
                return CPFValidator.getInstance().validaCpf(numeros);
            case 14:
                return CNPJValidator.getInstance().validaCnpj(numeros);
            default:
                return false;
        }
    }
}
