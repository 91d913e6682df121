/*
 * Inflates the key layout into itself, then walks the whole view tree once and wires every view
 * with a String tag to this onClick; the confirm button gets its own listener. Keys do nothing
 * until setInputConnection supplies a target. Digits are committed as text, while delete and
 * confirm are sent as down/up key event pairs.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import futura.android.br.R;

/**
 * Teclado numérico da tela (layout view_keyboard_pin). As teclas "0".."9" gravam o dígito na
 * InputConnection recebida em setInputConnection; "apagar" envia a tecla DEL e o botão
 * button_confirm (callButtonConfirm) envia ENTER, ambos como eventos de tecla, para que os
 * OnKeyListener do campo ligado os recebam.
 */
public class KeyBoard extends LinearLayout implements View.OnClickListener {

    /**
     * Tag that marks the delete key; any other String tag is committed literally as the typed
     * text.
     */
    private static final String TECLA_APAGAR = "apagar";

    /**
     * Null until setInputConnection is called; while it is null, both onClick and
     * callButtonConfirm return without doing anything.
     */
    private InputConnection mInputConnection;

    public KeyBoard(Context context) {
        this(context, null);
    }

    public KeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_pin, this, true);
        // Must run after inflate, because it scans the inflated children.
        ligarTeclas(this);
        findViewById(R.id.button_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callButtonConfirm();
            }
        });
    }

    /**
     * Recursive scan. A ViewGroup that itself has a String tag is treated as a key, and its
     * children are not visited.
     */
    private void ligarTeclas(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View filho = grupo.getChildAt(i);
            if (filho.getTag() instanceof String) {
                filho.setOnClickListener(this);
            } else if (filho instanceof ViewGroup) {
                ligarTeclas((ViewGroup) filho);
            }
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        mInputConnection = inputConnection;
    }

    @Override
    public void onClick(View view) {
        if (mInputConnection == null) {
            return;
        }
        // Only views with a String tag were given this listener, so the cast holds.
        String tecla = (String) view.getTag();
        if (TECLA_APAGAR.equals(tecla)) {
            enviarTecla(KeyEvent.KEYCODE_DEL);
        } else {
            // A cursor position of 1 places the cursor right after the committed digit.
            mInputConnection.commitText(tecla, 1);
        }
    }

    /** Confirma o que foi digitado: ENTER no campo ligado. */
    public void callButtonConfirm() {
        if (mInputConnection != null) {
            enviarTecla(KeyEvent.KEYCODE_ENTER);
        }
    }

    private void enviarTecla(int codigo) {
        long agora = SystemClock.uptimeMillis();
        // A down event followed by an up event with the same key code forms one complete key press
        // as seen by key listeners.
        mInputConnection.sendKeyEvent(new KeyEvent(agora, agora, KeyEvent.ACTION_DOWN, codigo, 0));
        mInputConnection.sendKeyEvent(new KeyEvent(agora, agora, KeyEvent.ACTION_UP, codigo, 0));
    }
}
