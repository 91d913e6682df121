/*
 * Frames from the front camera arrive as RGBA through an ImageAnalysis on a single-thread
 * executor; each becomes a Bitmap kept as the latest frame and shown in the mirrored ImageView,
 * which serves as the preview. onViewCreated creates the executor and starts the camera, or asks
 * for the permission first; onDestroyView unbinds the analysis and shuts the executor down. A tap
 * calls onSave, then writes the latest Bitmap on the same executor and reports the File or an
 * error on the main thread. Every listener callback is skipped while no listener is set.
 */
package br.com.renlavio.ponto.Camera2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Foto (selfie) pela câmera frontal: mostra a imagem da câmera e, ao tocar em "Tirar foto", grava o quadro
 * atual em JPEG, como a câmera o entrega (sem girar), num arquivo da pasta de imagens do aplicativo e o
 * entrega ao CameraListener.
 */
public class CameraPhotoFragment extends Fragment {
    private static final String TAG = "CameraPhotoFragment";

    /**
     * Each tap calls onSave before the frame is checked; onError or onSucess usually follows, but
     * nothing follows if the view was already destroyed. A denied permission calls onError with no
     * onSave.
     */
    public interface CameraListener {
        void onSave();

        void onSucess(File pFileName);

        void onError(String pErro);
    }

    private CameraListener mListener;
    private ImageView mImagem;
    private ExecutorService mExecutor;
    private ImageAnalysis mAnalise;
    /**
     * Written on the executor thread and read by tirarFoto on the main thread, hence volatile;
     * null until the first frame arrives.
     */
    private volatile Bitmap mUltimoQuadro;
    /**
     * Moves preview updates and listener callbacks from the executor thread to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered when the fragment is constructed, as registerForActivityResult must be called
     * before the fragment is created.
     */
    private final ActivityResultLauncher<String> mPermissaoCamera =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), concedida -> {
                if (concedida) {
                    iniciarCamera();
                } else if (mListener != null) {
                    mListener.onError("Permissão para a câmera negada");
                }
            });

    public void setListener(CameraListener pListener) {
        mListener = pListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout raiz = new FrameLayout(requireContext());
        raiz.setBackgroundColor(0xFF000000);

        mImagem = new ImageView(requireContext());
        mImagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Espelhada, como uma câmera frontal costuma ser vista
        mImagem.setScaleX(-1f);
        raiz.addView(mImagem, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button tirarFoto = new Button(requireContext());
        tirarFoto.setText("Tirar foto");
        tirarFoto.setOnClickListener(v -> tirarFoto());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels with the screen density, e.g. 72 px at density 3.
        params.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        raiz.addView(tirarFoto, params);

        return raiz;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The executor lives with the view: created here, shut down and set to null in
        // onDestroyView, which is why iniciarCamera and tirarFoto check it for null.
        mExecutor = Executors.newSingleThreadExecutor();

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            iniciarCamera();
        } else {
            mPermissaoCamera.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mAnalise is cleared first so a provider callback still pending sees the change and skips
        // binding.
        final ImageAnalysis analise = mAnalise;
        mAnalise = null;
        if (analise != null) {
            analise.clearAnalyzer();
            try {
                // get() blocks the main thread until the provider future completes; a failure is
                // only logged.
                FonteCamera.getInstance(requireContext()).get().unbind(analise);
            } catch (Exception e) {
                Log.e(TAG, "Não foi possível parar a câmera", e);
            }
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        mImagem = null;
    }

    private void iniciarCamera() {
        // Skips a second start, and a start after onDestroyView, e.g. a permission answer that
        // arrives once the executor is gone.
        if (mAnalise != null || mExecutor == null) return;

        // Only analysis is bound, with no Preview use case; the ImageView fed by receberQuadro is
        // what the user sees. KEEP_ONLY_LATEST drops frames while one is being converted.
        final ImageAnalysis analise = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build();
        analise.setAnalyzer(mExecutor, this::receberQuadro);
        mAnalise = analise;

        final ListenableFuture<FonteCamera> camera = FonteCamera.getInstance(requireContext());
        camera.addListener(() -> {
            // Skips binding when onDestroyView or another start replaced mAnalise before the
            // provider was ready, or when the view is gone.
            if (mAnalise != analise || getView() == null) return;
            try {
                // Bound to the view lifecycle owner, not the fragment's; a failure is logged and
                // sent to the listener as onError.
                camera.get().bindToLifecycle(getViewLifecycleOwner(), CameraSelector.DEFAULT_FRONT_CAMERA, analise);
            } catch (Exception e) {
                Log.e(TAG, "Não foi possível iniciar a câmera", e);
                if (mListener != null) mListener.onError("Não foi possível iniciar a câmera: " + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private void receberQuadro(ImageProxy image) {
        try {
            // A new Bitmap per frame; the same object is stored for tirarFoto and posted to the
            // ImageView.
            final Bitmap quadro = toBitmap(image);
            mUltimoQuadro = quadro;
            mHandler.post(() -> {
                if (mImagem != null) mImagem.setImageBitmap(quadro);
            });
        } catch (Exception e) {
            Log.e(TAG, "Quadro da câmera", e);
        } finally {
            // Closed on success and failure alike so CameraX can deliver the next frame.
            image.close();
        }
    }

    private void tirarFoto() {
        if (mListener != null) mListener.onSave();

        final Bitmap quadro = mUltimoQuadro;
        if (quadro == null) {
            if (mListener != null) mListener.onError("Nenhuma imagem da câmera, tente novamente.");
            return;
        }

        File pasta = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pasta == null) pasta = requireContext().getFilesDir();
        // Uses the app's external Pictures folder, or internal files when that is unavailable; the
        // name is foto_ plus the current time in milliseconds.
        final File arquivo = new File(pasta, "foto_" + System.currentTimeMillis() + ".jpg");

        ExecutorService executor = mExecutor;
        // A null executor means the view is destroyed; the tap then ends after onSave with no
        // further callback.
        if (executor == null) return;
        executor.execute(() -> {
            try {
                // A folder that still does not exist makes FileOutputStream throw, and that
                // exception reaches the listener as onError.
                if (!arquivo.getParentFile().exists()) arquivo.getParentFile().mkdirs();
                try (OutputStream saida = new FileOutputStream(arquivo)) {
                    // Quality 90 of 100; try-with-resources closes the stream before success is
                    // posted.
                    quadro.compress(Bitmap.CompressFormat.JPEG, 90, saida);
                }
                mHandler.post(() -> {
                    if (mListener != null) mListener.onSucess(arquivo);
                });
            } catch (Exception e) {
                Log.e(TAG, "Gravar foto", e);
                mHandler.post(() -> {
                    if (mListener != null) mListener.onError("Não foi possível gravar a foto: " + e.getMessage());
                });
            }
        });
    }

    /** Plano RGBA do quadro num Bitmap; linhas com sobra além de largura * 4 bytes são compactadas antes. */
    private static Bitmap toBitmap(ImageProxy image) {
        ImageProxy.PlaneProxy plano = image.getPlanes()[0];
        ByteBuffer buffer = plano.getBuffer();
        buffer.rewind();
        int largura = image.getWidth();
        int altura = image.getHeight();
        // RGBA_8888 takes 4 bytes per pixel, so a 640-pixel-wide frame needs 2560 bytes per row.
        int bytesLinha = largura * 4;

        ByteBuffer pixels;
        // Without padding the plane buffer is used as is; copyPixelsFromBuffer needs exactly
        // width*4 bytes per row.
        if (plano.getRowStride() == bytesLinha) {
            pixels = buffer;
        } else {
            pixels = ByteBuffer.allocate(bytesLinha * altura);
            byte[] linha = new byte[bytesLinha];
            for (int y = 0; y < altura; y++) {
                // Each row starts at y*rowStride; e.g. with rowStride 2624 and width 640, the 64
                // trailing bytes of each row are skipped.
                buffer.position(y * plano.getRowStride());
                buffer.get(linha, 0, bytesLinha);
                pixels.put(linha);
            }
            // The position goes back to 0 because copyPixelsFromBuffer reads from the current
            // position.
            pixels.rewind();
        }

        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }
}
