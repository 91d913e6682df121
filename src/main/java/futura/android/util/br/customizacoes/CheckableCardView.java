/*
 * A CardView that toggles a checked state on each click and switches its background between a
 * translucent tint and the original card color. The tint appears only while checked and after
 * setColorOriginal has set a non-zero color.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.cardview.widget.CardView;

/**
 * Cartão que se marca e desmarca a cada toque (o estado já mudou quando o OnClickListener roda).
 * Marcado, o fundo fica na cor dada em setColorOriginal (clareada); desmarcado, volta ao fundo do cartão.
 */
public class CheckableCardView extends CardView implements Checkable {

    private boolean mChecked = false;
    /**
     * 0 means no color has been set; while it stays 0, checked cards keep the original background.
     */
    private int mColorOriginal = 0;
    private final ColorStateList mFundo;

    public CheckableCardView(Context context) {
        this(context, null);
    }

    public CheckableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured after super so any cardBackgroundColor from XML is what gets restored.
        mFundo = getCardBackgroundColor();
        setClickable(true);
    }

    public void setColorOriginal(int cor) {
        mColorOriginal = cor;
        atualizarFundo();
    }

    @Override
    public void setChecked(boolean checked) {
        // No background update when the state doesn't change.
        if (mChecked != checked) {
            mChecked = checked;
            atualizarFundo();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void atualizarFundo() {
        if (mChecked && mColorOriginal != 0) {
            // Alpha 0x40 is 64/255, about 25% opacity, so the card shows a light tint of the
            // color.
            setCardBackgroundColor(Color.argb(0x40, Color.red(mColorOriginal), Color.green(mColorOriginal), Color.blue(mColorOriginal)));
        } else {
            setCardBackgroundColor(mFundo);
        }
    }
}
