/*
 * Pinch-zoom and drag for an ImageView, done through one Matrix that both gestures change and that
 * is clamped after each change. setImageBitmap switches to MATRIX mode and fits the image to the
 * view. onSizeChanged fits it again after a resize. Each touch goes first to the
 * ScaleGestureDetector, which scales around the pinch focus, and then to the drag logic, which
 * pans only while zoomed above 1 and no pinch is running. mZoom is the zoom on top of the fit
 * scale, not the matrix's absolute scale, and the bounds are checked against it.
 */
package melbeTec.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView com zoom por pinça (até setMaxZoom vezes) e arraste da imagem ampliada.
 * A imagem de setImageBitmap começa centralizada e inteira na tela (escala 1); o zoom só vale
 * para ela: com outro ScaleType (ex.: a foto padrão em FIT_CENTER) a view se comporta como um
 * ImageView comum.
 */
public class ZoomFunctionality extends AppCompatImageView {

    /**
     * Zoom 1 means the fit-to-view scale set by ajustarNaTela, not the bitmap's pixel size.
     */
    private static final float ZOOM_MINIMO = 1f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;

    private float mMaxZoom = 3f;
    /**
     * Zoom on top of the fit scale; onScale keeps it between ZOOM_MINIMO and mMaxZoom.
     */
    private float mZoom = ZOOM_MINIMO;
    /**
     * Last touch point, used to work out the drag delta on each ACTION_MOVE.
     */
    private float mUltimoX;
    private float mUltimoY;
    private boolean mArrastando;

    public ZoomFunctionality(Context context) {
        this(context, null);
    }

    public ZoomFunctionality(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float fator = detector.getScaleFactor();
                // The requested zoom is clamped first: with mZoom 2.8, a factor of 1.2 and max 3,
                // the result is 3.36, clamped to 3.
                float novoZoom = Math.max(ZOOM_MINIMO, Math.min(mMaxZoom, mZoom * fator));
                // The factor actually applied is recomputed from the clamped zoom (3 / 2.8 ≈
                // 1.071), so the matrix scale and mZoom stay in step at the limits.
                fator = novoZoom / mZoom;
                mZoom = novoZoom;
                mMatrix.postScale(fator, fator, detector.getFocusX(), detector.getFocusY());
                // Scaling around the focus point can leave empty space at an edge, so the
                // translation is corrected before the matrix is shown.
                limitarTranslacao();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(int maxZoom) {
        // Values below 1 become 1, which makes a max zoom of 0 block any enlargement.
        mMaxZoom = Math.max(ZOOM_MINIMO, maxZoom);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // MATRIX mode is what makes setImageMatrix take effect and what turns on the gesture
        // handling in onTouchEvent.
        setScaleType(ScaleType.MATRIX);
        mZoom = ZOOM_MINIMO;
        ajustarNaTela();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize throws away the current zoom and pan and fits the image again, but only when
        // this view controls the matrix.
        if (getScaleType() == ScaleType.MATRIX) {
            mZoom = ZOOM_MINIMO;
            ajustarNaTela();
        }
    }

    // Escala 1: a imagem inteira, centralizada
    private void ajustarNaTela() {
        Drawable d = getDrawable();
        // Before layout the width and height are 0, so this returns and leaves the matrix
        // unchanged; onSizeChanged calls it again once the view has a size. Drawables without an
        // intrinsic size (≤ 0) are skipped as well.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF imagem = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF tela = new RectF(0, 0, getWidth(), getHeight());
        // setRectToRect replaces the whole matrix, so any earlier zoom or pan is discarded.
        mMatrix.setRectToRect(imagem, tela, Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    // Ampliada, a imagem não deixa sobrar espaço nas bordas; menor que a tela, fica centralizada
    private void limitarTranslacao() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the current matrix to get where the image sits on
        // screen.
        mMatrix.mapRect(r);

        float dx = 0;
        float dy = 0;
        // Narrower than the view: centre it. With a view 1000 wide, an image 600 wide and left at
        // 100, dx = 200 − 100 = 100, so the image spans 200..800.
        if (r.width() <= getWidth()) {
            dx = (getWidth() - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < getWidth()) {
            dx = getWidth() - r.right;
        }
        if (r.height() <= getHeight()) {
            dy = (getHeight() - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < getHeight()) {
            dy = getHeight() - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other scale types, or no drawable: plain ImageView behaviour.
        if (getScaleType() != ScaleType.MATRIX || getDrawable() == null) {
            return super.onTouchEvent(event);
        }

        // The detector sees every event, the ones that start or end a drag included, so it can
        // follow pointers going down and up.
        mScaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUltimoX = event.getX();
                mUltimoY = event.getY();
                mArrastando = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // At zoom 1 the whole image already fits, so there is nothing to pan. During a
                // pinch the focus-point scaling moves the image instead.
                if (mArrastando && !mScaleDetector.isInProgress() && mZoom > ZOOM_MINIMO) {
                    mMatrix.postTranslate(event.getX() - mUltimoX, event.getY() - mUltimoY);
                    limitarTranslacao();
                    setImageMatrix(mMatrix);
                }
                // Updated on every move, panning or not, so that the first drag step after a pinch
                // does not jump by the distance the fingers travelled.
                mUltimoX = event.getX();
                mUltimoY = event.getY();
                break;
            // Lifting any finger ends the drag. After a pinch, the finger left on the screen does
            // not pan until a new ACTION_DOWN, which comes only after all fingers are lifted.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mArrastando = false;
                break;
        }

        // Com zoom, o arraste é da imagem e não da página (ViewPager)
        if (getParent() != null) {
            // The parent may intercept only at zoom 1 with a single finger down, so a swipe then
            // moves the page rather than the image.
            getParent().requestDisallowInterceptTouchEvent(mZoom > ZOOM_MINIMO || event.getPointerCount() > 1);
        }
        // In MATRIX mode every event is consumed and super.onTouchEvent is not called.
        return true;
    }
}
