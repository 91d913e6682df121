/*
 * Hosts a SurfaceView inside a FrameLayout and starts a CameraSource on it once two conditions
 * both hold: a start has been requested through start, and the surface has been created.
 * mStartRequested and mSurfaceAvailable are shared between the public calls and SurfaceCallback,
 * so whichever of the two events happens second performs the actual start. Callers pass a source
 * to start, then use stop to halt it and release to free it.
 */
package melbeTec.barcodereader.ui.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public class CameraSourcePreview extends FrameLayout {
    private static final String TAG = "CameraSourcePreview";

    private Context mContext;
    private SurfaceView mSurfaceView;
    /**
     * Set by start and cleared once the camera has started, so one request leads to at most one
     * start.
     */
    private boolean mStartRequested;
    /**
     * Follows the surface lifetime through SurfaceCallback, because the camera cannot be handed
     * the holder before the surface exists.
     */
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    private float mX1,mX2,mY1,mY2;

    public float getX1() {
        return mX1;
    }

    public void setX1(float mX1) {
        this.mX1 = mX1;
    }

    public float getX2() {
        return mX2;
    }

    public void setX2(float mX2) {
        this.mX2 = mX2;
    }

    public float getY1() {
        return mY1;
    }

    public void setY1(float mY1) {
        this.mY1 = mY1;
    }

    public float getY2() {
        return mY2;
    }

    public void setY2(float mY2) {
        this.mY2 = mY2;
    }


    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStartRequested = false;
        mSurfaceAvailable = false;

        mSurfaceView = new SurfaceView(context);
        // The callback lets surfaceCreated perform a start that was requested before the surface
        // was ready.
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());


        addView(mSurfaceView);
    }

    /**
     * A null source stops the current one and leaves nothing to start. Otherwise the start happens
     * now if the surface exists, or later from surfaceCreated. Exceptions reach the caller only in
     * the first case, and the callback logs them in the second.
     */
    public void start(CameraSource cameraSource) throws IOException, SecurityException {
        if (cameraSource == null) {
            stop();
            mStartRequested = false;
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * After release the view holds no source, so a later start needs a new CameraSource.
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
        mStartRequested = false;
    }

    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            mCameraSource.setFlashMode("off");
            // Clearing the request means a surface destroyed and created again does not restart
            // the camera on its own.
            mStartRequested = false;
            invalidate();
        }
    }

    private boolean isPortraitMode() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(TAG, "isPortraitMode returning false by default");
        // Orientations other than landscape and portrait are treated as not portrait.
        return false;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException se) {
                Log.e(TAG,"Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes here; the camera is not stopped when the surface goes away.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
