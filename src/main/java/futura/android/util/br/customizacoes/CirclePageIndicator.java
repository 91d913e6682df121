/*
 * Draws one circle per ViewPager page and fills the one for the current page. setViewPager
 * registers the view as a page-change listener, and onPageSelected updates the index and redraws.
 * The page count is read from the adapter on each measure and draw, so the size follows the
 * adapter. Circles are centered in the padded area, spaced three radii apart.
 */
package futura.android.util.br.customizacoes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import futura.android.util.br.FuncoesUteis;

/**
 * Uma bolinha por página do ViewPager, centralizadas; a da página atual fica preenchida na cor
 * de destaque do tema.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPagina = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintAtual = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRaio;
    private ViewPager mViewPager;
    private int mPaginaAtual = 0;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radius is 4 dp in pixels; dot sizes and spacing all derive from it.
        mRaio = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        mPaintPagina.setStyle(Paint.Style.STROKE);
        mPaintPagina.setStrokeWidth(mRaio / 3f);
        mPaintPagina.setColor(Color.GRAY);
        mPaintAtual.setStyle(Paint.Style.FILL);
        int destaque = FuncoesUteis.getIconColorAccent(context);
        // Falls back to dark gray when getColor returns 0 because the theme has no accent.
        mPaintAtual.setColor(destaque != 0 ? destaque : Color.DKGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unregisters from the previous pager so page changes aren't handled twice.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mPaginaAtual = mViewPager.getCurrentItem();
        }
        // Relayout is needed because the page count sets the width.
        requestLayout();
        invalidate();
    }

    private int getQuantidade() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one diameter plus the stroke, with 1 px slack. At 4 dp on density 2
        // (r=8): ceil(16+2.67)=19, +1 = 20 px plus padding. The width allows 3r per page: 4 pages
        // give 96 px.
        int altura = (int) Math.ceil(mRaio * 2 + mPaintPagina.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        int largura = (int) Math.ceil(getQuantidade() * mRaio * 3) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(largura, widthMeasureSpec), resolveSize(altura, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int quantidade = getQuantidade();
        if (quantidade == 0) {
            return;
        }
        float distancia = mRaio * 3;
        // Span between the first and last centers; the leftover width is split evenly so the row
        // is centered. Four pages with r=8 give a span of 72 px.
        float larguraTotal = distancia * (quantidade - 1);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - larguraTotal) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < quantidade; i++) {
            canvas.drawCircle(x + i * distancia, y, mRaio, i == mPaginaAtual ? mPaintAtual : mPaintPagina);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection change redraws; scrolling offsets are not shown.
        mPaginaAtual = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
