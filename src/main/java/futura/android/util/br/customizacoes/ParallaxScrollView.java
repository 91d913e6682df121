package futura.android.util.br.customizacoes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView em que a view dada em setZoomView (a do topo, ex.: as imagens) rola na metade da
 * velocidade do conteúdo, dando o efeito de paralaxe. null desliga o efeito.
 */
public class ParallaxScrollView extends ScrollView {

    private View mZoomView;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mZoomView.setTranslationY(0);
        }
        mZoomView = zoomView;
        aplicarParalaxe(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        aplicarParalaxe(t);
    }

    private void aplicarParalaxe(int rolagem) {
        if (mZoomView != null) {
            mZoomView.setTranslationY(rolagem / 2f);
        }
    }
}
