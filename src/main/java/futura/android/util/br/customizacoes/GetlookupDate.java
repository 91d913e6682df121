package futura.android.util.br.customizacoes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import futura.android.util.br.FuncoesUteis;

/**
 * Campo de data escolhida num seletor: o texto da data (EditText só de leitura, com o android:hint
 * do layout) e a linha que marca o foco. O toque vai para o próprio campo (quem usa põe o
 * OnClickListener nele ou no EditText).
 */
public class GetlookupDate extends LinearLayout {

    private final EditText mEditText;
    private final View mLineFocus;

    public GetlookupDate(Context context) {
        this(context, null);
    }

    public GetlookupDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetlookupDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        CharSequence hint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            hint = a.getText(0);
            a.recycle();
        }

        mEditText = new AppCompatEditText(context);
        mEditText.setHint(hint);
        mEditText.setSingleLine(true);
        mEditText.setBackground(null);
        mEditText.setKeyListener(null);
        mEditText.setFocusable(false);
        mEditText.setClickable(false);
        mEditText.setLongClickable(false);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLineFocus = new View(context);
        mLineFocus.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        addView(mLineFocus, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) FuncoesUteis.convertDpToPixel(1.5f, context)));

        setClickable(true);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public View getLineFocus() {
        return mLineFocus;
    }
}
