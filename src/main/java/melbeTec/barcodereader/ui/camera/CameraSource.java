/*
 * start opens the default camera under mLock, sets the focus mode and display orientation, starts
 * a HandlerThread, registers one callback buffer and begins the preview. Each preview frame is
 * either handed straight back to the camera, when a frame is already in flight, or posted to the
 * handler thread. There it is rotated when needed, passed to the FrameProcessor, and its buffer is
 * returned. mLock guards mCamera, mHandler and mProcessando, which are shared by the camera
 * callback, the handler thread and callers of stop and setFlashMode.
 */
package melbeTec.barcodereader.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Câmera traseira mostrada num SurfaceHolder (CameraSourcePreview) que entrega os quadros da
 * prévia (NV21) a um FrameProcessor numa thread própria. Enquanto um quadro é processado os
 * seguintes são descartados.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    /**
     * Used for log messages and also as the name of the handler thread.
     */
    private static final String TAG = "CameraSource";

    /** Recebe um quadro NV21 já na orientação da tela (largura x altura). */
    public interface FrameProcessor {
        void processFrame(byte[] luminancia, int width, int height);
    }

    private final Context mContext;
    private final FrameProcessor mFrameProcessor;
    /**
     * Guards mCamera, mThread, mHandler and mProcessando.
     */
    private final Object mLock = new Object();

    private Camera mCamera;
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Degrees (0, 90, 180 or 270) set in start; it is used both for the display orientation and
     * for rotating frames.
     */
    private int mRotacao;
    /**
     * True from the moment a frame is posted until its processing ends; while it is true, arriving
     * frames are returned to the camera unprocessed.
     */
    private boolean mProcessando;

    public CameraSource(Context context, FrameProcessor frameProcessor) {
        // Keeps the application context rather than the given one, so this object holds no
        // reference to the Activity.
        mContext = context.getApplicationContext();
        mFrameProcessor = frameProcessor;
    }

    /**
     * Abre a câmera e inicia a prévia no holder; sem efeito se já iniciada.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mLock) {
            if (mCamera != null) {
                return this;
            }
            // Camera.open() with no arguments opens the first back-facing camera and returns null
            // if there is none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("Câmera traseira não encontrada.");
            }

            try {
            Camera.Parameters parametros = mCamera.getParameters();
            List<String> focos = parametros.getSupportedFocusModes();
            // Prefers continuous focus, falls back to auto focus, and otherwise leaves the
            // camera's default.
            if (focos != null && focos.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parametros.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focos != null && focos.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parametros.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parametros);

            mRotacao = calcularRotacao();
            mCamera.setDisplayOrientation(mRotacao);

            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());

            // Preview size as actually configured. The NV21 buffer needs width×height×3/2 bytes,
            // e.g. 1280x720 needs 1,382,400.
            Camera.Size tamanho = mCamera.getParameters().getPreviewSize();
            final int largura = tamanho.width;
            final int altura = tamanho.height;
            // Only one buffer is registered, so the camera has nowhere to write a new frame until
            // this one is returned.
            mCamera.addCallbackBuffer(new byte[largura * altura * 3 / 2]);
            mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, final Camera camera) {
                    synchronized (mLock) {
                        // mHandler is null once stop has run; the frame is then just returned to
                        // the camera.
                        if (mProcessando || mHandler == null) {
                            camera.addCallbackBuffer(data);
                            return;
                        }
                        mProcessando = true;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                processar(data, largura, altura);
                            } finally {
                                synchronized (mLock) {
                                    mProcessando = false;
                                    // After stop, mCamera is null, so the buffer is simply
                                    // dropped.
                                    if (mCamera != null) {
                                        mCamera.addCallbackBuffer(data);
                                    }
                                }
                            }
                        }
                    });
                }
            });

            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                // Releases whatever was opened so far, then rethrows. synchronized is reentrant,
                // so stop can take mLock again here.
                stop();
                throw e;
            }
            return this;
        }
    }

    private void processar(byte[] data, int largura, int altura) {
        try {
            // Só o plano Y interessa à leitura; girado para a orientação da tela
            if (mRotacao == 90 || mRotacao == 270) {
                mFrameProcessor.processFrame(girarLuminancia(data, largura, altura, mRotacao), altura, largura);
            } else {
                mFrameProcessor.processFrame(data, largura, altura);
            }
        } catch (Exception e) {
            Log.e(TAG, "processFrame", e);
        }
    }

    /**
     * Copies only the Y plane, the first largura×altura bytes, and drops the chroma. At 90
     * degrees, pixel (x,y) goes to row x, column altura-1-y; at 270, it goes to row largura-1-x,
     * column y. Example: with largura 4 and altura 2, pixel (0,0) lands at index 1 for 90 and at
     * index 6 for 270.
     */
    private static byte[] girarLuminancia(byte[] data, int largura, int altura, int rotacao) {
        byte[] girado = new byte[largura * altura];
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                int destino = rotacao == 90
                        ? x * altura + (altura - 1 - y)
                        : (largura - 1 - x) * altura + y;
                girado[destino] = data[y * largura + x];
            }
        }
        return girado;
    }

    private int calcularRotacao() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

        int graus = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: graus = 90; break;
            case Surface.ROTATION_180: graus = 180; break;
            case Surface.ROTATION_270: graus = 270; break;
        }
        // Example: sensor at 90 with display ROTATION_0 gives 90; with ROTATION_90 it gives 0.
        // Adding 360 keeps the result non-negative: sensor 90 with display 270 gives 180.
        return (info.orientation - graus + 360) % 360;
    }

    /**
     * Para a prévia e libera a câmera; start pode ser chamado de novo.
     */
    public void stop() {
        synchronized (mLock) {
            if (mCamera != null) {
                // Stops the preview and detaches the callback before releasing, so no new frames
                // arrive for a released camera.
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            }
            if (mThread != null) {
                // quitSafely lets an already posted frame finish; that frame's finally block then
                // sees mCamera as null.
                mThread.quitSafely();
                mThread = null;
                mHandler = null;
            }
            // Cleared so that a later start accepts frames again.
            mProcessando = false;
        }
    }

    public void release() {
        stop();
    }

    /**
     * Modo do flash (Camera.Parameters.FLASH_MODE_*, ex.: "off", "torch").
     * @return false se a câmera não estiver aberta ou não tiver o modo.
     */
    public boolean setFlashMode(String mode) {
        synchronized (mLock) {
            if (mCamera == null) {
                return false;
            }
            // Checks the supported modes first, returning false for any mode the camera doesn't
            // list.
            Camera.Parameters parametros = mCamera.getParameters();
            List<String> modos = parametros.getSupportedFlashModes();
            if (modos == null || !modos.contains(mode)) {
                return false;
            }
            parametros.setFlashMode(mode);
            mCamera.setParameters(parametros);
            return true;
        }
    }
}
