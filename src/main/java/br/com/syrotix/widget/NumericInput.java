package br.com.syrotix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import futura.android.util.br.FuncoesUteis;

import java.text.DecimalFormat;

import kotlin.Unit;

/**
 * Campo numérico das telas de PDV (valores, percentuais e quantidades).
 * Quando a tela tem um NumericKeyboard, é ele que digita no campo focado (o teclado do sistema
 * não abre); sem ele, o campo usa o teclado numérico do sistema.
 * O valor é lido do texto com os separadores do sistema ("1.234,56"). O listener é avisado
 * quando o usuário conclui a edição (perda de foco ou Enter) com um valor diferente do anterior;
 * valores gravados pelo código (setNumericValue) não o disparam.
 */
public class NumericInput extends AppCompatEditText implements NumericKeyboardInputView {

    private static final String MASCARA = "#,##0.00";

    private NumericKeyboard mNumericKeyboard;
    private NumericInputValueListener mListener;
    private double mValorConfirmado = 0d;

    public NumericInput(Context context) {
        this(context, null);
    }

    public NumericInput(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public NumericInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(true);
        setSelectAllOnFocus(true);
    }

    public void setListener(NumericInputValueListener listener) {
        mListener = listener;
    }

    /**
     * Valor do texto do campo; texto vazio ou inválido vale 0.
     */
    public double getNumericValueDouble() {
        Editable texto = getText();
        if (texto == null || texto.toString().trim().isEmpty()) {
            return 0d;
        }
        try {
            return new DecimalFormat(MASCARA, FuncoesUteis.getDecimalFormatSymbols()).parse(texto.toString().trim()).doubleValue();
        } catch (Exception e) {
            return 0d;
        }
    }

    public void setNumericValueDouble(double value) {
        setNumericValue(value);
    }

    /**
     * Mostra o valor formatado sem avisar o listener.
     */
    public void setNumericValue(double value) {
        mValorConfirmado = value;
        setText(new DecimalFormat(MASCARA, FuncoesUteis.getDecimalFormatSymbols()).format(value));
    }

    private void confirmarValor() {
        double valor = getNumericValueDouble();
        if (valor == mValorConfirmado) {
            return;
        }
        mValorConfirmado = valor;
        if (mListener != null) {
            mListener.onChangeValue();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // O OnFocusChangeListener (ex.: NumericInputTextPropertyFloat) roda dentro do super
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            NumericKeyboard keyboard = getNumericKeyboard();
            setShowSoftInputOnFocus(keyboard == null);
            if (keyboard != null) {
                keyboard.setInputConnection(onCreateInputConnection(new EditorInfo()));
            }
        } else {
            confirmarValor();
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            confirmarValor();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            confirmarValor();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Com NumericKeyboard na tela, a conexão entrega os dígitos como teclas para este campo e
     * trata o apagar (toque curto: um caractere ou a seleção; toque longo: tudo).
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (getNumericKeyboard() == null) {
            return super.onCreateInputConnection(outAttrs);
        }
        return new NumericKeyboardInputConnection(this,
                () -> {
                    apagar();
                    return Unit.INSTANCE;
                },
                () -> {
                    setText("");
                    return Unit.INSTANCE;
                });
    }

    private void apagar() {
        Editable texto = getText();
        if (texto == null || texto.length() == 0) {
            return;
        }
        int inicio = Math.max(0, Math.min(Selection.getSelectionStart(texto), Selection.getSelectionEnd(texto)));
        int fim = Math.max(Selection.getSelectionStart(texto), Selection.getSelectionEnd(texto));
        if (fim > inicio) {
            texto.delete(inicio, fim);
        } else if (inicio > 0) {
            texto.delete(inicio - 1, inicio);
        }
    }

    /**
     * Teclado numérico da tela: o informado por setNumericKeyboard ou o primeiro encontrado
     * subindo pela hierarquia de views; null se não houver.
     */
    @Override
    public NumericKeyboard getNumericKeyboard() {
        if (mNumericKeyboard == null) {
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup && mNumericKeyboard == null) {
                mNumericKeyboard = procurarTeclado((ViewGroup) parent);
                parent = parent.getParent();
            }
        }
        return mNumericKeyboard;
    }

    @Override
    public void setNumericKeyboard(NumericKeyboard numericKeyboard) {
        mNumericKeyboard = numericKeyboard;
    }

    private static NumericKeyboard procurarTeclado(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View filho = grupo.getChildAt(i);
            if (filho instanceof NumericKeyboard) {
                return (NumericKeyboard) filho;
            }
            if (filho instanceof ViewGroup) {
                NumericKeyboard encontrado = procurarTeclado((ViewGroup) filho);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }
}
