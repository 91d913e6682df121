/*
 * Builds a lookup field entirely in code: a vertical container holding a horizontal row (a numeric
 * code box and a one-line auto-fitting description) above a thin gray line. The layout's
 * android:hint is read once in the constructor and kept in mHint, because it is reused later to
 * size the code box while the box is empty. setWidthAutoFitLayout gives the code box an exact
 * pixel width. It runs after construction, after every edit of the code, and whenever the
 * description is set. The description has weight 1, so it takes whatever width is left.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import futura.android.util.br.FuncoesUteis;

import me.grantland.widget.AutofitTextView;

/**
 * Campo de busca (lookup): à esquerda o código (EditText, numérico), à direita a descrição do
 * registro escolhido (AutofitTextView, "AutoFitTextViewText" nas ligações do UiBinder) e, embaixo,
 * a linha que marca o foco. O código ocupa só a largura do seu texto (ou do android:hint enquanto
 * vazio) e a descrição fica com o resto (setWidthAutoFitLayout).
 */
public class Getlookup extends LinearLayout {

    private final EditText mEditText;
    private final AutofitTextView mTextView;
    private final View mLineFocus;
    private CharSequence mHint;

    public Getlookup(Context context) {
        this(context, null);
    }

    public Getlookup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Getlookup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // attrs is null when the view is built from code, since the one-argument constructor
        // passes null. mHint then stays null and the width is measured against an empty string.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            mHint = a.getText(0);
            // A TypedArray must be recycled once its value has been read; the hint text has
            // already been copied into mHint.
            a.recycle();
        }

        LinearLayout linha = new LinearLayout(context);
        linha.setOrientation(HORIZONTAL);
        linha.setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new AppCompatEditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setSingleLine(true);
        // Removes the EditText's own background; the separate mLineFocus view is what draws the
        // line under the row.
        mEditText.setBackground(null);
        mEditText.setHint(mHint);
        // WRAP_CONTENT is only the starting width; setWidthAutoFitLayout replaces it with an exact
        // pixel value on these same LayoutParams.
        linha.addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTextView = new AutofitTextView(context);
        mTextView.setMaxLines(1);
        int espaco = (int) FuncoesUteis.convertDpToPixel(8f, context);
        mTextView.setPadding(espaco, 0, espaco, 0);
        // Width 0 with weight 1f makes the description take exactly the horizontal space the code
        // box leaves.
        linha.addView(mTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addView(linha, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLineFocus = new View(context);
        mLineFocus.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        addView(mLineFocus, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) FuncoesUteis.convertDpToPixel(1.5f, context)));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-measures on every change, so the code box grows or shrinks as digits are
                // typed or deleted.
                setWidthAutoFitLayout();
            }
        });

        // At this point the text is empty, so the box is sized to the hint. getWidth() is still 0,
        // so no clamp applies yet.
        setWidthAutoFitLayout();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public View getLineFocus() {
        return mLineFocus;
    }

    /** Ajusta a largura do código ao seu texto (ou ao hint, se vazio); a descrição ocupa o resto. */
    public void setWidthAutoFitLayout() {
        CharSequence texto = mEditText.getText();
        // Chooses the text to measure. Example: empty text with hint "Código" measures "Código";
        // with no hint it measures "", so the width is just the paddings plus 4 dp.
        String medir = texto != null && texto.length() > 0 ? texto.toString() : (mHint != null ? mHint.toString() : "");
        // The width is the rounded-up text width plus the EditText's left and right compound
        // paddings plus 4 dp of slack. Example: text measuring 37.2 px with 10 px of padding on
        // each side gives 38 + 20 + 4 dp.
        int largura = (int) Math.ceil(mEditText.getPaint().measureText(medir))
                + mEditText.getCompoundPaddingLeft() + mEditText.getCompoundPaddingRight()
                + (int) FuncoesUteis.convertDpToPixel(4f, getContext());
        // Before the first layout getWidth() is 0, so the clamp is skipped; after that, the code
        // box is never wider than the whole field.
        if (getWidth() > 0) {
            largura = Math.min(largura, getWidth());
        }
        ViewGroup.LayoutParams lp = mEditText.getLayoutParams();
        // Only writes new params when the width actually changes, since setLayoutParams requests a
        // new layout each time it is called.
        if (lp != null && lp.width != largura) {
            lp.width = largura;
            mEditText.setLayoutParams(lp);
        }
    }

    public String getAutoFitTextViewText() {
        return mTextView.getText().toString();
    }

    public void setAutoFitTextViewText(String texto) {
        mTextView.setText(texto);
        // Re-applies the width rule; the code box width depends only on its own text or hint and
        // on the field's width.
        setWidthAutoFitLayout();
    }
}
