package futura.android.util.br.customizacoes;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Uma casa de um código PIN: um só dígito, centralizado, preenchido pelo KeyBoard da tela (o
 * teclado do sistema não abre ao receber o foco).
 */
public class CustomEditPIN extends AppCompatEditText {

    public CustomEditPIN(Context context) {
        super(context);
        iniciar();
    }

    public CustomEditPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar();
    }

    public CustomEditPIN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniciar();
    }

    private void iniciar() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        setGravity(Gravity.CENTER);
        setShowSoftInputOnFocus(false);
    }
}
