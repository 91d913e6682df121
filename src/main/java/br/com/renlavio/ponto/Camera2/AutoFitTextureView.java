package br.com.renlavio.ponto.Camera2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context pContext)
    {
        this(pContext, null);
    }

    public AutoFitTextureView(Context pContext, AttributeSet pAttrs)
    {
        this(pContext, pAttrs, 0);
    }

    public AutoFitTextureView(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param pWidth  Relative horizontal size
     * @param pHeight Relative vertical size
     */
    public void setAspectRatio(int pWidth, int pHeight)
    {
        if (pWidth < 0 || pHeight < 0)
            throw new IllegalArgumentException("Size cannot be negative.");
        mRatioWidth = pWidth;
        mRatioHeight = pHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
    {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        int width = MeasureSpec.getSize(pWidthMeasureSpec);
        int height = MeasureSpec.getSize(pHeightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight)
        {
            setMeasuredDimension(width, height);
        }
        else
        {
            if (width < height * mRatioWidth / mRatioHeight)
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            else
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }

}
