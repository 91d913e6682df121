package futura.android.util.br.validador;

/**
 * Valida um CPF pelos dois dígitos verificadores (módulo 11). Aceita o número com ou sem
 * máscara; sequências de um só dígito repetido não são válidas.
 */
public class CPFValidator {

    private static final CPFValidator instance = new CPFValidator();

    private CPFValidator() {
    }

    public static CPFValidator getInstance() {
        return instance;
    }

    public boolean validaCpf(String cpf) {
        if (cpf == null) {
            return false;
        }
        String numeros = cpf.replaceAll("[^0-9]", "");
        if (numeros.length() != 11 || numeros.matches("(\\d)\\1{10}")) {
            return false;
        }
        return digito(numeros, 9) == numeros.charAt(9) - '0'
                && digito(numeros, 10) == numeros.charAt(10) - '0';
    }

    /** Dígito verificador dos 'quantidade' primeiros números, com pesos de quantidade+1 até 2. */
    private int digito(String numeros, int quantidade) {
        int soma = 0;
        int peso = quantidade + 1;
        for (int i = 0; i < quantidade; i++) {
            soma += (numeros.charAt(i) - '0') * peso--;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
