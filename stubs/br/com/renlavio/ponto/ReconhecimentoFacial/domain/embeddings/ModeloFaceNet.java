/*
 * STAND-IN for the inference of the FaceNet embedding model (a TensorFlow Lite network run through the
 * Interpreter of org.tensorflow:tensorflow-lite): its native library runs only on Android and its weights can't
 * be had here. FaceNet (project code) prepares the input and calls this in its place.
 * A plain pixel rule instead of a network: the standardized RGB input (tamanho x tamanho x 3, interleaved) is
 * averaged to a GRADE x GRADE grey grid and centred; each of the `dimensao` outputs is the sign (+1 / -1) of its
 * projection on a fixed pseudo-random direction (fixed seed). The same input always gives the same vector;
 * for two inputs whose grids have angle a, the expected cosine of the outputs is 1 - 2a/pi, so unlike faces
 * fall well below similar ones.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings;

import android.content.Context;

import java.util.Random;

public final class ModeloFaceNet {
    private static final int GRADE = 32;
    private static final long SEMENTE = 20240611L;

    private static float[][] sDirecoes;

    private final int mTamanho;
    private final int mDimensao;

    public ModeloFaceNet(Context context, int tamanho, int dimensao) {
        mTamanho = tamanho;
        mDimensao = dimensao;
    }

    public float[] executar(float[] entrada) {
        if (entrada.length != mTamanho * mTamanho * 3)
            throw new IllegalArgumentException("entrada de " + entrada.length + " valores; esperado " + (mTamanho * mTamanho * 3));

        float[] grade = new float[GRADE * GRADE];
        int[] contagem = new int[GRADE * GRADE];
        for (int y = 0; y < mTamanho; y++) {
            int gy = y * GRADE / mTamanho;
            for (int x = 0; x < mTamanho; x++) {
                int gx = x * GRADE / mTamanho;
                int i = (y * mTamanho + x) * 3;
                grade[gy * GRADE + gx] += (entrada[i] + entrada[i + 1] + entrada[i + 2]) / 3f;
                contagem[gy * GRADE + gx]++;
            }
        }
        float media = 0f;
        for (int i = 0; i < grade.length; i++) {
            grade[i] /= Math.max(1, contagem[i]);
            media += grade[i];
        }
        media /= grade.length;
        for (int i = 0; i < grade.length; i++)
            grade[i] -= media;

        float[][] direcoes = direcoes(mDimensao);
        float[] saida = new float[mDimensao];
        for (int d = 0; d < mDimensao; d++) {
            float[] dir = direcoes[d];
            double p = 0;
            for (int i = 0; i < grade.length; i++)
                p += dir[i] * grade[i];
            saida[d] = (p >= 0) ? 1f : -1f;
        }
        return saida;
    }

    private static synchronized float[][] direcoes(int dimensao) {
        if (sDirecoes == null || sDirecoes.length != dimensao) {
            Random random = new Random(SEMENTE);
            float[][] d = new float[dimensao][GRADE * GRADE];
            for (int i = 0; i < dimensao; i++)
                for (int j = 0; j < GRADE * GRADE; j++)
                    d[i][j] = (float) random.nextGaussian();
            sDirecoes = d;
        }
        return sDirecoes;
    }
}
