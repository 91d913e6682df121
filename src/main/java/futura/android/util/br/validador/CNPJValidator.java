package futura.android.util.br.validador;

/**
 * Valida um CNPJ pelos dois dígitos verificadores (módulo 11, pesos 2 a 9 da direita para a
 * esquerda). Aceita o número com ou sem máscara; sequências de um só dígito repetido não são válidas.
 */
public class CNPJValidator {

    private static final CNPJValidator instance = new CNPJValidator();

    private CNPJValidator() {
    }

    public static CNPJValidator getInstance() {
        return instance;
    }

    public boolean validaCnpj(String cnpj) {
        if (cnpj == null) {
            return false;
        }
        String numeros = cnpj.replaceAll("[^0-9]", "");
        if (numeros.length() != 14 || numeros.matches("(\\d)\\1{13}")) {
            return false;
        }
        return digito(numeros, 12) == numeros.charAt(12) - '0'
                && digito(numeros, 13) == numeros.charAt(13) - '0';
    }

    private int digito(String numeros, int quantidade) {
        int soma = 0;
        int peso = 2;
        for (int i = quantidade - 1; i >= 0; i--) {
            soma += (numeros.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
