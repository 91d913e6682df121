/*
 * STAND-IN for the device camera as CameraX's ProcessCameraProvider (androidx.camera.lifecycle) offers it:
 * this JVM and Robolectric have no camera. It has the shape of the part of ProcessCameraProvider that the
 * project uses (getInstance, bindToLifecycle, unbind, unbindAll), so that a device build can swap this file
 * for one that forwards to ProcessCameraProvider.
 * Instead of a sensor it "films" image files: each frame is a Bitmap decoded from one of the files given to
 * setArquivos (in turn, looping), handed to the analyzer of the bound ImageAnalysis use case as an RGBA_8888
 * ImageProxy with rotation 0 (what CameraX gives with OUTPUT_IMAGE_FORMAT_RGBA_8888). As with
 * STRATEGY_KEEP_ONLY_LATEST, the next frame is handed over only after the analyzer closed the previous one.
 * Frames flow while the owner's lifecycle is at least STARTED, about 30 per second; the binding ends when the
 * owner is destroyed. No files set: no frames (a covered lens). Preview use cases get nothing (no surface).
 */
package br.com.renlavio.ponto.Camera2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraConfig;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FonteCamera {
    private static final long INTERVALO_QUADRO_MS = 33;

    private static FonteCamera sInstancia;
    private static volatile List<File> sArquivos = Collections.emptyList();

    /** Decoded files, by path; a file changed on disk is decoded again. */
    private static final Map<String, Imagem> sCache = new HashMap<>();

    private final List<Vinculo> mVinculos = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService mRelogio;
    private int mProximoArquivo = 0;

    private FonteCamera() { }

    /** The files the lens "sees" from now on; an empty list covers the lens. */
    public static void setArquivos(List<File> arquivos) {
        sArquivos = Collections.unmodifiableList(new ArrayList<>(arquivos));
    }

    public static void setArquivos(File... arquivos) {
        setArquivos(Arrays.asList(arquivos));
    }

    public static List<File> getArquivos() {
        return sArquivos;
    }

    /** One instance per process, as ProcessCameraProvider; the future is already done. */
    public static synchronized ListenableFuture<FonteCamera> getInstance(Context context) {
        if (sInstancia == null)
            sInstancia = new FonteCamera();
        return Futures.immediateFuture(sInstancia);
    }

    /** Call on the main thread. Use cases other than ImageAnalysis are accepted and get no frames. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis && getVinculo((ImageAnalysis) useCase) == null)
                mVinculos.add(new Vinculo(owner, (ImageAnalysis) useCase));
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner o) {
                for (Vinculo v : mVinculos) {
                    if (v.owner == o)
                        mVinculos.remove(v);
                }
            }
        });
        iniciarRelogio();
        return new CameraArquivo();
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                Vinculo v = getVinculo((ImageAnalysis) useCase);
                if (v != null)
                    mVinculos.remove(v);
            }
        }
    }

    public void unbindAll() {
        mVinculos.clear();
    }

    public boolean isBound(UseCase useCase) {
        return useCase instanceof ImageAnalysis && getVinculo((ImageAnalysis) useCase) != null;
    }

    private Vinculo getVinculo(ImageAnalysis analysis) {
        for (Vinculo v : mVinculos) {
            if (v.analysis == analysis)
                return v;
        }
        return null;
    }

    private synchronized void iniciarRelogio() {
        if (mRelogio != null)
            return;
        mRelogio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "FonteCamera");
            t.setDaemon(true);
            return t;
        });
        mRelogio.scheduleWithFixedDelay(this::entregarQuadros, 0, INTERVALO_QUADRO_MS, TimeUnit.MILLISECONDS);
    }

    private void entregarQuadros() {
        List<File> arquivos = sArquivos;
        if (arquivos.isEmpty())
            return;
        for (Vinculo v : mVinculos) {
            // a frame that cannot be handed over is skipped, as a camera drops frames
            try {
                if (v.ocupado || !v.owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                    continue;
                Object[] analisador = analisadorDe(v.analysis);
                if (analisador == null)
                    continue;
                Imagem imagem = decodificar(arquivos.get(mProximoArquivo++ % arquivos.size()));
                if (imagem == null)
                    continue;
                v.ocupado = true;
                QuadroArquivo quadro = new QuadroArquivo(imagem.largura, imagem.altura,
                        imagem.rgba.duplicate(), System.nanoTime(), () -> v.ocupado = false);
                try {
                    ((Executor) analisador[0]).execute(() -> ((ImageAnalysis.Analyzer) analisador[1]).analyze(quadro));
                } catch (RuntimeException e) {
                    v.ocupado = false;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The executor and analyzer last given to ImageAnalysis.setAnalyzer, or null when none is set. */
    private static Object[] analisadorDe(ImageAnalysis analysis) throws Exception {
        Field fAnalyzer = ImageAnalysis.class.getDeclaredField("mSubscribedAnalyzer");
        Field fExecutor = ImageAnalysis.class.getDeclaredField("mSubscribedAnalyzerExecutor");
        fAnalyzer.setAccessible(true);
        fExecutor.setAccessible(true);
        Object analyzer = fAnalyzer.get(analysis);
        Object executor = fExecutor.get(analysis);
        if (analyzer == null || executor == null)
            return null;
        return new Object[] { executor, analyzer };
    }

    private static Imagem decodificar(File arquivo) {
        synchronized (sCache) {
            Imagem imagem = sCache.get(arquivo.getPath());
            if (imagem != null && imagem.modificado == arquivo.lastModified() && imagem.tamanho == arquivo.length())
                return imagem;
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(arquivo.toPath());
            } catch (IOException e) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null)
                return null;
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888)
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            ByteBuffer rgba = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.copyPixelsToBuffer(rgba);
            rgba.rewind();
            imagem = new Imagem(bitmap.getWidth(), bitmap.getHeight(), rgba, arquivo.lastModified(), arquivo.length());
            sCache.put(arquivo.getPath(), imagem);
            return imagem;
        }
    }

    private static final class Imagem {
        final int largura;
        final int altura;
        final ByteBuffer rgba;
        final long modificado;
        final long tamanho;

        Imagem(int largura, int altura, ByteBuffer rgba, long modificado, long tamanho) {
            this.largura = largura;
            this.altura = altura;
            this.rgba = rgba;
            this.modificado = modificado;
            this.tamanho = tamanho;
        }
    }

    private static final class Vinculo {
        final LifecycleOwner owner;
        final ImageAnalysis analysis;
        volatile boolean ocupado = false;

        Vinculo(LifecycleOwner owner, ImageAnalysis analysis) {
            this.owner = owner;
            this.analysis = analysis;
        }
    }

    /** The bound camera: its controls do nothing and report success; its info has default values. */
    private static final class CameraArquivo implements Camera {
        @Override
        public CameraControl getCameraControl() {
            return new CameraControl() {
                @Override
                public ListenableFuture<Void> enableTorch(boolean torch) { return Futures.immediateFuture(null); }

                @Override
                public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
                    return Futures.immediateFuture(FocusMeteringResult.emptyInstance());
                }

                @Override
                public ListenableFuture<Void> cancelFocusAndMetering() { return Futures.immediateFuture(null); }

                @Override
                public ListenableFuture<Void> setZoomRatio(float ratio) { return Futures.immediateFuture(null); }

                @Override
                public ListenableFuture<Void> setLinearZoom(float linearZoom) { return Futures.immediateFuture(null); }

                @Override
                public ListenableFuture<Integer> setExposureCompensationIndex(int value) { return Futures.immediateFuture(value); }
            };
        }

        @Override
        public CameraInfo getCameraInfo() {
            return (CameraInfo) Proxy.newProxyInstance(CameraInfo.class.getClassLoader(), new Class<?>[] { CameraInfo.class },
                    (proxy, method, args) -> {
                        Class<?> t = method.getReturnType();
                        if (t == boolean.class) return false;
                        if (t == int.class) return 0;
                        if (t == float.class) return 0f;
                        if (t == long.class) return 0L;
                        if (t == double.class) return 0d;
                        if (t == String.class) return "arquivo";
                        if (List.class.isAssignableFrom(t)) return Collections.emptyList();
                        if (java.util.Set.class.isAssignableFrom(t)) return Collections.emptySet();
                        return null;
                    });
        }

        @Override
        public CameraConfig getExtendedConfig() {
            return null;
        }
    }
}
