/*
 * STAND-IN for the ImageProxy frames CameraX's ImageAnalysis hands to its analyzer (androidx.camera.core), used
 * by FonteCamera, the stand-in camera of this JVM: one RGBA_8888 plane (pixel stride 4, row stride width * 4)
 * holding the pixels of an image file, rotation 0, full crop rect. There is no android.media.Image behind it,
 * so getImage() is null. close() tells FonteCamera that the next frame may be handed over.
 */
package br.com.renlavio.ponto.Camera2;

import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.nio.ByteBuffer;

public final class QuadroArquivo implements ImageProxy {
    private final int mLargura;
    private final int mAltura;
    private final ByteBuffer mRgba;
    private final long mTimestamp;
    private final Runnable mAoFechar;
    private Rect mCropRect;
    private boolean mFechado = false;

    public QuadroArquivo(int largura, int altura, ByteBuffer rgba, long timestamp, Runnable aoFechar) {
        mLargura = largura;
        mAltura = altura;
        mRgba = rgba;
        mTimestamp = timestamp;
        mAoFechar = aoFechar;
        mCropRect = new Rect(0, 0, largura, altura);
    }

    @Override
    public synchronized void close() {
        if (mFechado)
            return;
        mFechado = true;
        if (mAoFechar != null)
            mAoFechar.run();
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public void setCropRect(Rect rect) {
        mCropRect = (rect == null) ? new Rect(0, 0, mLargura, mAltura) : new Rect(rect);
    }

    @Override
    public int getFormat() {
        return PixelFormat.RGBA_8888;
    }

    @Override
    public int getHeight() {
        return mAltura;
    }

    @Override
    public int getWidth() {
        return mLargura;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return new PlaneProxy[] { new PlaneProxy() {
            @Override
            public int getRowStride() { return mLargura * 4; }

            @Override
            public int getPixelStride() { return 4; }

            @Override
            public ByteBuffer getBuffer() { return mRgba; }
        } };
    }

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override
            public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }

            @Override
            public long getTimestamp() { return mTimestamp; }

            @Override
            public int getRotationDegrees() { return 0; }

            @Override
            public Matrix getSensorToBufferTransformMatrix() { return new Matrix(); }

            @Override
            public void populateExifData(ExifData.Builder exifBuilder) {
                exifBuilder.setOrientationDegrees(0);
            }
        };
    }

    @Override
    public Image getImage() {
        return null;
    }
}
