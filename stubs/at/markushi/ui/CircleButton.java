/*
 * Stands in for at.markushi.ui.CircleButton from the at.markushi:circlebutton library, which no
 * package registry serves. Only what this project uses: an ImageView that draws its image on a
 * filled circle (the theme's accent colour, darker while pressed) and can be placed in layouts.
 */
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class CircleButton extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;
    private int mPressedColor;

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        mPaint.setStyle(Paint.Style.FILL);

        // This stub takes the colour only from the theme's colorAccent, falling back to black, and
        // never reads a cb_color attribute from attrs, unlike the library's CircleButton, which
        // takes its colour from that layout attribute.
        TypedValue value = new TypedValue();
        int color = Color.BLACK;
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            color = value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        setColor(color);
    }

    public void setColor(int color) {
        mColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        mPressedColor = Color.HSVToColor(Color.alpha(color), hsv);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mPaint.setColor(isPressed() ? mPressedColor : mColor);
        if (!isEnabled()) {
            mPaint.setAlpha(Color.alpha(mColor) / 2);
        }
        canvas.drawCircle(cx, cy, radius, mPaint);
        super.onDraw(canvas);
    }
}
