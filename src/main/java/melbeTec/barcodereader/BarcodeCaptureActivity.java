/*
 * Subclasses supply the layout and view ids. onCreate sets the content, configures the ZXing
 * reader, finds or creates the preview, and asks for the camera permission when needed. The camera
 * is started in onResume and again when the permission is granted. CameraSource calls decodificar
 * on its own background thread for each frame it accepts, and every decoded text is moved to the
 * UI thread to be de-duplicated and delivered. mRegiao is written on the UI thread and read on the
 * frame thread. The preview is stopped in onPause and released in onDestroy.
 */
package melbeTec.barcodereader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import br.com.syrotix.genericmodel.R;

import melbeTec.barcodereader.ui.camera.CameraSource;
import melbeTec.barcodereader.ui.camera.CameraSourcePreview;

import java.util.EnumMap;
import java.util.Map;

/**
 * Tela de leitura de código de barras / QR code pela câmera. A subclasse informa o layout e as
 * views (prévia da câmera, região de captura e layout principal) e recebe o código lido em
 * onSelectCodBarra. Os quadros da câmera são decodificados com ZXing, recortados na região de
 * captura quando ela existe. Depois de uma leitura, o mesmo código só é entregue de novo após
 * INTERVALO_LEITURA_MS.
 */
public abstract class BarcodeCaptureActivity extends AppCompatActivity {
    private static final String TAG = "BarcodeCapture";
    /**
     * Request code matched in onRequestPermissionsResult to pick out this permission request.
     */
    private static final int PERMISSAO_CAMERA = 2;
    private static final long INTERVALO_LEITURA_MS = 1500;

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    /**
     * A single reader is shared by all frames. CameraSource hands over one frame at a time on its
     * handler thread.
     */
    private final MultiFormatReader mLeitor = new MultiFormatReader();

    // Região de captura na prévia, em frações (0..1) da largura e da altura
    private volatile float[] mRegiao;

    /**
     * mUltimoCodigo and mUltimaLeitura are read and written only inside the UI-thread runnable in
     * decodificar.
     */
    private String mUltimoCodigo;
    private long mUltimaLeitura;

    /** Layout da tela. */
    public abstract int getLayoutId();

    /** Id do layout principal, usado para os avisos. */
    public abstract int getMainLayoutId();

    /** Id da view da prévia (CameraSourcePreview, ou um container onde ela é criada). */
    public abstract int getCameraSourceId();

    /** Id da view que marca a região de leitura sobre a prévia. */
    public abstract int getCaptureRegionLayoutId();

    /** Código lido. */
    protected abstract void onSelectCodBarra(String pCodBarra);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mLeitor.setHints(hints);

        // Must come after setContentView, because it looks up the preview view.
        mPreview = obterPreview();

        // The request is asynchronous. Until it is granted, iniciarCamera returns early, and
        // onRequestPermissionsResult starts the camera when the answer arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSAO_CAMERA);
        }
    }

    /**
     * There are three cases. If the id is a CameraSourcePreview, it is used as is. If it is
     * another ViewGroup, a new preview is added to fill it. Otherwise, a new preview is returned
     * without being attached to anything.
     */
    private CameraSourcePreview obterPreview() {
        View view = findViewById(getCameraSourceId());
        if (view instanceof CameraSourcePreview) {
            return (CameraSourcePreview) view;
        }
        CameraSourcePreview preview = new CameraSourcePreview(this, null);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return preview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        iniciarCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSAO_CAMERA) {
            return;
        }
        // An empty grantResults array, as when the request is cancelled, is treated the same as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            iniciarCamera();
        } else {
            View main = findViewById(getMainLayoutId());
            if (main != null) {
                Snackbar.make(main, R.string.ErroPermissoes, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void iniciarCamera() {
        if (mPreview == null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The source is kept across pause and resume. It is rebuilt only after a failed start has
        // set it to null.
        if (mCameraSource == null) {
            mCameraSource = new CameraSource(this, new CameraSource.FrameProcessor() {
                @Override
                public void processFrame(byte[] luminancia, int width, int height) {
                    decodificar(luminancia, width, height);
                }
            });
        }
        // Recomputes the capture region on every start, since the layout may have changed.
        atualizarRegiao();
        try {
            mPreview.start(mCameraSource);
        } catch (Exception e) {
            Log.e(TAG, "Não foi possível iniciar a câmera", e);
            // After a failure the source is dropped, so the next iniciarCamera builds a fresh one.
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void atualizarRegiao() {
        final View regiao = findViewById(getCaptureRegionLayoutId());
        if (regiao == null) {
            return;
        }
        // Posted so it runs after layout, when both views have real sizes.
        regiao.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                Rect p = new Rect();
                // If either view is not laid out or not visible, mRegiao keeps its previous value;
                // the first time that value is null, and the whole frame is used.
                if (mPreview.getWidth() == 0 || mPreview.getHeight() == 0
                        || !regiao.getGlobalVisibleRect(r) || !mPreview.getGlobalVisibleRect(p)) {
                    return;
                }
                // Converts the region to coordinates relative to the preview. Example: preview at
                // (0,200) sized 1080x1600 and region (140,600)-(940,1000) give
                // (140,400)-(940,800), i.e. fractions {0.13, 0.25, 0.87, 0.5}.
                r.offset(-p.left, -p.top);
                mRegiao = new float[]{
                        Math.max(0f, r.left / (float) mPreview.getWidth()),
                        Math.max(0f, r.top / (float) mPreview.getHeight()),
                        Math.min(1f, r.right / (float) mPreview.getWidth()),
                        Math.min(1f, r.bottom / (float) mPreview.getHeight())};
            }
        });
    }

    private void decodificar(byte[] luminancia, int width, int height) {
        int left = 0;
        int top = 0;
        int w = width;
        int h = height;
        // The array is read into a local once, so all four fractions come from the same update.
        float[] regiao = mRegiao;
        if (regiao != null) {
            // Example: fractions {0.1296, 0.25, 0.8704, 0.5} on a 720x1280 frame give left 93, top
            // 320, w 626-93=533 and h 640-320=320.
            left = (int) (regiao[0] * width);
            top = (int) (regiao[1] * height);
            // Math.max(1, …) keeps the crop at least one pixel wide and tall when the region
            // collapses.
            w = Math.max(1, (int) (regiao[2] * width) - left);
            h = Math.max(1, (int) (regiao[3] * height) - top);
        }

        Result resultado;
        try {
            PlanarYUVLuminanceSource fonte = new PlanarYUVLuminanceSource(luminancia, width, height, left, top, w, h, false);
            // Any exception, including ZXing's NotFoundException when no code is present, ends the
            // work on this frame.
            resultado = mLeitor.decodeWithState(new BinaryBitmap(new HybridBinarizer(fonte)));
        } catch (Exception e) {
            // Nenhum código neste quadro
            return;
        } finally {
            // Resets the reader after every attempt, whether it succeeded or failed.
            mLeitor.reset();
        }

        final String codigo = resultado.getText();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long agora = SystemClock.elapsedRealtime();
                // Repeats of the same code within 1500 ms of its last delivery are dropped; a
                // different code is delivered at once. Example: "A" at 0 ms, "A" at 1000 ms
                // dropped, "A" at 1600 ms delivered. A dropped read does not move mUltimaLeitura.
                if (isFinishing() || (codigo.equals(mUltimoCodigo) && agora - mUltimaLeitura < INTERVALO_LEITURA_MS)) {
                    return;
                }
                mUltimoCodigo = codigo;
                mUltimaLeitura = agora;
                onSelectCodBarra(codigo);
            }
        });
    }

    /**
     * Liga ou desliga a lanterna; o ícone fica opaco com ela ligada.
     */
    protected void setFlash(ImageView pImageView, boolean pLigar) {
        // Returns false when there is no camera source or the mode is unsupported. The icon then
        // dims to 0.5 even when turning on was requested.
        boolean ligou = mCameraSource != null && mCameraSource.setFlashMode(pLigar ? "torch" : "off");
        if (pImageView != null) {
            pImageView.setAlpha(ligou && pLigar ? 1f : 0.5f);
        }
    }
}
