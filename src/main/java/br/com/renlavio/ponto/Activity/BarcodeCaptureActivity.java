/*
 * Reads QR codes from the back camera with CameraX and ZXing for the subclass screens. onCreate
 * sets the decode hints, puts a PreviewView into the subclass's container, creates a single-thread
 * executor and asks for the camera permission if it is missing. onResume and a granted permission
 * both call iniciarCamera, which builds an ImageAnalysis and binds it with the preview once the
 * FonteCamera future is ready; onPause undoes this through pararCamera. Whether mAnalise is null
 * is what marks the camera as started or stopped. Each frame goes through analisar on the
 * executor, and decoded text reaches onSelectCodBarra on the main thread after the repeat check.
 */
package br.com.renlavio.ponto.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.renlavio.ponto.Camera2.FonteCamera;
import br.com.renlavio.ponto.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import melbeTec.view.BaseActivity;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base das telas que leem QR code pela câmera traseira. A subclasse informa o layout e as views
 * (prévia da câmera, região de captura e layout principal) e recebe o código lido em onSelectCodBarra,
 * na thread principal. Os quadros da câmera (análise de imagem, um por vez) são decodificados com ZXing
 * enquanto a tela está visível; o mesmo código só é entregue de novo após INTERVALO_LEITURA_MS.
 */
public abstract class BarcodeCaptureActivity extends BaseActivity {
    private static final String TAG = "BarcodeCapture";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSAO_CAMERA = 2;
    /**
     * Window in which a repeat of the last delivered text is dropped; a different text is not held
     * back by it.
     */
    private static final long INTERVALO_LEITURA_MS = 1500;

    /**
     * Used only from analisar on the single executor thread, so decodes do not overlap; it is
     * reset after every frame.
     */
    private final MultiFormatReader mLeitor = new MultiFormatReader();
    /**
     * Created in onCreate and shut down in onDestroy; iniciarCamera gives it to each new
     * ImageAnalysis.
     */
    private ExecutorService mExecutor;
    /**
     * Non-null from iniciarCamera until pararCamera; it blocks a second bind and lets a late
     * provider callback see that the camera was stopped.
     */
    private ImageAnalysis mAnalise;
    /**
     * One Preview for the activity's whole life; its surface is set once in onCreate, and it is
     * bound and unbound together with each new analysis.
     */
    private final Preview mPrevia = new Preview.Builder().build();

    /**
     * Last delivered text and its elapsedRealtime, read and written only inside the Runnable
     * posted to the main thread.
     */
    private String mUltimoCodigo;
    private long mUltimaLeitura;

    /** Layout da tela. */
    public abstract int getLayoutId();

    /** Id do layout principal, usado para os avisos. */
    public abstract int getMainLayoutId();

    /** Id da view da prévia da câmera. */
    public abstract int getCameraSourceId();

    /** Id da view que marca a região de leitura sobre a prévia. */
    public abstract int getCaptureRegionLayoutId();

    /** Código lido. */
    public abstract void onSelectCodBarra(String pCodBarra);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // QR_CODE as the only format plus TRY_HARDER trades decode speed for fewer misses; the
        // hints are set once and reused for every frame by decodeWithState.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mLeitor.setHints(hints);

        // Mostra a prévia do leitor configurado
        PreviewView previa = new PreviewView(this);
        ((ViewGroup) findViewById(getCameraSourceId())).addView(previa);
        mPrevia.setSurfaceProvider(previa.getSurfaceProvider());

        mExecutor = Executors.newSingleThreadExecutor();

        // While the permission is missing, onResume still calls iniciarCamera, but it returns
        // early until onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSAO_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        iniciarCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pararCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSAO_CAMERA) {
            return;
        }
        // An empty grantResults counts as denied, as does a refusal; the notice is shown only if
        // the main layout view exists.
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
        // The early return lets both onResume and the permission result call this without binding
        // twice.
        if (mAnalise != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // KEEP_ONLY_LATEST drops frames that arrive while one is being decoded; RGBA output means
        // getLuminancia takes its RGB branch for these frames.
        final ImageAnalysis analise = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build();
        analise.setAnalyzer(mExecutor, new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(@NonNull ImageProxy image) {
                analisar(image);
            }
        });
        mAnalise = analise;

        final ListenableFuture<FonteCamera> camera = FonteCamera.getInstance(this);
        camera.addListener(new Runnable() {
            @Override
            public void run() {
                // um onPause que veio antes vence
                if (mAnalise != analise || isFinishing()) return;
                try {
                    // A failure is only logged and mAnalise stays set, so later onResume calls do
                    // nothing until onPause clears it.
                    camera.get().bindToLifecycle(BarcodeCaptureActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, mPrevia, analise);
                } catch (Exception e) {
                    Log.e(TAG, "Não foi possível iniciar a câmera", e);
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void pararCamera() {
        // mAnalise is cleared before unbinding so a provider callback still pending from
        // iniciarCamera sees the change and skips binding.
        final ImageAnalysis analise = mAnalise;
        mAnalise = null;
        if (analise == null) return;

        analise.clearAnalyzer();
        try {
            // get() blocks the main thread until the provider future completes; an exception is
            // logged after the analyzer was already cleared.
            FonteCamera.getInstance(this).get().unbind(mPrevia, analise);
        } catch (Exception e) {
            Log.e(TAG, "Não foi possível parar a câmera", e);
        }
    }

    /**
     * Runs on the executor for each frame; the outer finally closes the image on every path, which
     * lets CameraX deliver the next frame.
     */
    private void analisar(ImageProxy image) {
        try {
            int largura = image.getWidth();
            int altura = image.getHeight();
            byte[] luminancia = getLuminancia(image);

            Result resultado;
            try {
                // The crop is the whole frame, not mirrored; the array is width*height bytes with
                // no row padding, as getLuminancia builds it.
                PlanarYUVLuminanceSource fonte = new PlanarYUVLuminanceSource(luminancia, largura, altura, 0, 0, largura, altura, false);
                resultado = mLeitor.decodeWithState(new BinaryBitmap(new HybridBinarizer(fonte)));
            } catch (Exception e) {
                // Nenhum código neste quadro
                return;
            } finally {
                // Runs after success and failure alike, so state left by decodeWithState does not
                // carry into the next frame.
                mLeitor.reset();
            }

            final String codigo = resultado.getText();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long agora = SystemClock.elapsedRealtime();
                    // Example: code A delivered at 10000 ms; A again at 11000 ms is dropped, A at
                    // 11600 ms or code B at 11000 ms is delivered. Nothing is delivered once the
                    // activity is finishing.
                    if (isFinishing() || (codigo.equals(mUltimoCodigo) && agora - mUltimaLeitura < INTERVALO_LEITURA_MS)) {
                        return;
                    }
                    mUltimoCodigo = codigo;
                    mUltimaLeitura = agora;
                    onSelectCodBarra(codigo);
                }
            });
        } finally {
            image.close();
        }
    }

    /**
     * Luminância (um byte por pixel, linha a linha) do quadro: o plano Y quando o quadro é YUV, ou calculada
     * dos canais RGB quando é RGBA.
     */
    private static byte[] getLuminancia(ImageProxy image) {
        int largura = image.getWidth();
        int altura = image.getHeight();
        // Only the first plane is read: for YUV_420_888 it is the Y plane, for RGBA_8888 it holds
        // 4 bytes per pixel.
        ImageProxy.PlaneProxy plano = image.getPlanes()[0];
        ByteBuffer buffer = plano.getBuffer();
        buffer.rewind();
        // Strides come from the plane, so row-end padding is skipped: pixel (x, y) sits at
        // y*rowStride + x*pixelStride.
        int passoLinha = plano.getRowStride();
        int passoPixel = plano.getPixelStride();

        byte[] luminancia = new byte[largura * altura];
        boolean yuv = image.getFormat() == ImageFormat.YUV_420_888;
        for (int y = 0; y < altura; y++) {
            int inicio = y * passoLinha;
            for (int x = 0; x < largura; x++) {
                int p = inicio + x * passoPixel;
                if (yuv) {
                    luminancia[y * largura + x] = buffer.get(p);
                } else {
                    int r = buffer.get(p) & 0xFF;
                    int g = buffer.get(p + 1) & 0xFF;
                    int b = buffer.get(p + 2) & 0xFF;
                    // Weights in thousandths; e.g. r=255, g=0, b=0 gives 76245/1000 = 76. The
                    // largest sum is 255000, so the value stays within 0..255 before the cast; the
                    // fourth byte, alpha, is ignored.
                    luminancia[y * largura + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                }
            }
        }
        return luminancia;
    }
}
