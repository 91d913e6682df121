/*
 * Shows a live preview of an android.hardware.Camera on a SurfaceView. The view registers itself
 * as its holder's callback, starts the preview when the surface is created and restarts it on each
 * surface change. isSafeTakenPhoto is true only after a preview start succeeds. Preview errors are
 * reported as short toasts instead of being thrown.
 */
package br.com.renlavio.ponto.Camera2;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

    private SurfaceHolder mHolder;
    private Camera mCamera;

    /**
     * Set true after a successful preview start and false right after a stop. A failed start
     * leaves the previous value in place.
     */
    public boolean isSafeTakenPhoto;

    private static final String TAG = "CAMERA_VIEW";

    public CameraSurfaceView(Context pContext, Camera pCamera)
    {
        super(pContext);
        mCamera = pCamera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push-buffer surface type used for camera preview on older API levels.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isSafeTakenPhoto = true;
        }
        catch (IOException e)
        {
            // Não foi possível iniciar a camera: informe/mostre o erro
            Toast.makeText(getContext(), "Error starting camera preview: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Atualiza as dimensões da camera view, quando houver uma alteração de paisagem ou retrato
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

        // Nothing to restart when the surface does not exist.
        if (mHolder.getSurface() == null)
        {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try
        {
            mCamera.stopPreview();
            isSafeTakenPhoto = false;
        }
        catch (Exception e)
        {
            // A failure to stop is only reported; the restart below is still attempted.
            Toast.makeText(getContext(), "surfaceChanged - StopPreview " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        // Inicia a preview
        try
        {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            isSafeTakenPhoto = true;
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), "Error starting camera preview: "
                    + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not stop the preview or release the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
