/*
 * An EditText that accepts digits and reformats its own text after every change through the static
 * aplicarMascara. Until 11 digits it uses the CPF layout; the 12th digit switches it to the CNPJ
 * layout. A flag stops the reformat from handling its own edit.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Campo de CPF/CNPJ: só dígitos, com a máscara aplicada enquanto se digita. Até 11 dígitos a
 * máscara é a de CPF (000.000.000-00); com 12 a 14, a de CNPJ (00.000.000/0000-00).
 */
public class CnpfCpfEditText extends AppCompatEditText {

    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";

    private boolean mAtualizando = false;

    public CnpfCpfEditText(Context context) {
        super(context);
        iniciar();
    }

    public CnpfCpfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar();
    }

    public CnpfCpfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniciar();
    }

    private void iniciar() {
        // Os separadores da máscara também precisam passar pelo filtro do campo.
        setKeyListener(DigitsKeyListener.getInstance("0123456789./-"));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Capped at 18, the length of the CNPJ mask, the longest formatted text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MASCARA_CNPJ.length())});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // replace() fires afterTextChanged again; the flag ignores that nested call.
                if (mAtualizando) {
                    return;
                }
                String formatado = aplicarMascara(editable.toString());
                // Only rewrites when the text differs, which avoids needless edits.
                if (!formatado.equals(editable.toString())) {
                    mAtualizando = true;
                    editable.replace(0, editable.length(), formatado);
                    mAtualizando = false;
                }
            }
        });
    }

    /**
     * Strips non-digits and keeps at most 14. Mask characters are inserted only while digits
     * remain, so no separator trails: "1234" becomes "123.4", and "12345678901" becomes
     * "123.456.789-01".
     */
    static String aplicarMascara(String texto) {
        String numeros = texto.replaceAll("[^0-9]", "");
        if (numeros.length() > 14) {
            numeros = numeros.substring(0, 14);
        }
        // 12 digits "123456789012" use the CNPJ layout: "12.345.678/9012".
        String mascara = numeros.length() > 11 ? MASCARA_CNPJ : MASCARA_CPF;
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (int i = 0; i < mascara.length() && n < numeros.length(); i++) {
            char m = mascara.charAt(i);
            if (m == '#') {
                sb.append(numeros.charAt(n++));
            } else {
                sb.append(m);
            }
        }
        return sb.toString();
    }
}
