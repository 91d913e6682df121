/*
 * STAND-IN for the inference of the MediaPipe face-detection model (BlazeFace, run through the FaceDetector of
 * com.google.mediapipe:tasks-vision): no registry serves that library, its native code runs only on a device
 * and its weights can't be had here. MediapipeFaceDetector (project code) calls this in its place.
 * A plain pixel rule instead of a network: the background colour is the per-channel median of the frame's
 * border; a pixel "differs" when one of its channels is more than LIMIAR_COR away from it. On a coarse grid,
 * cells where most pixels differ are joined by 4-neighbourhood into regions; each region of at least 1/100 of
 * the grid is one "face", returned as the exact box of its differing pixels (pixel coordinates, right/bottom
 * exclusive), largest first. A uniform frame gives no face; the same frame always gives the same boxes.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModeloDeteccaoRosto {
    private static final int LIMIAR_COR = 48;
    private static final int CELULAS_LADO_MENOR = 48;

    public ModeloDeteccaoRosto(Context context) {
    }

    public List<RectF> detectar(Bitmap quadro) {
        int w = quadro.getWidth();
        int h = quadro.getHeight();
        List<RectF> rostos = new ArrayList<>();
        if (w < 2 || h < 2)
            return rostos;

        int[] px = new int[w * h];
        quadro.getPixels(px, 0, w, 0, 0, w, h);

        // cor de fundo: mediana da borda
        int n = 2 * w + 2 * (h - 2);
        int[] r = new int[n], g = new int[n], b = new int[n];
        int k = 0;
        for (int x = 0; x < w; x++) {
            k = addCor(px[x], r, g, b, k);
            k = addCor(px[(h - 1) * w + x], r, g, b, k);
        }
        for (int y = 1; y < h - 1; y++) {
            k = addCor(px[y * w], r, g, b, k);
            k = addCor(px[y * w + w - 1], r, g, b, k);
        }
        int fr = mediana(r), fg = mediana(g), fb = mediana(b);

        boolean[] difere = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            difere[i] = Math.abs(((c >> 16) & 0xFF) - fr) > LIMIAR_COR
                    || Math.abs(((c >> 8) & 0xFF) - fg) > LIMIAR_COR
                    || Math.abs((c & 0xFF) - fb) > LIMIAR_COR;
        }

        int cel = Math.max(1, Math.min(w, h) / CELULAS_LADO_MENOR);
        int gw = (w + cel - 1) / cel, gh = (h + cel - 1) / cel;
        boolean[] ativa = new boolean[gw * gh];
        for (int cy = 0; cy < gh; cy++) {
            for (int cx = 0; cx < gw; cx++) {
                int total = 0, dif = 0;
                for (int y = cy * cel; y < Math.min(h, (cy + 1) * cel); y++) {
                    for (int x = cx * cel; x < Math.min(w, (cx + 1) * cel); x++) {
                        total++;
                        if (difere[y * w + x]) dif++;
                    }
                }
                ativa[cy * gw + cx] = dif * 2 > total;
            }
        }

        int areaMinima = Math.max(1, (gw * gh) / 100);
        boolean[] visitada = new boolean[gw * gh];
        int[] fila = new int[gw * gh];
        List<float[]> caixas = new ArrayList<>();
        for (int inicio = 0; inicio < ativa.length; inicio++) {
            if (!ativa[inicio] || visitada[inicio])
                continue;
            int ini = 0, fim = 0;
            fila[fim++] = inicio;
            visitada[inicio] = true;
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
            while (ini < fim) {
                int c = fila[ini++];
                int cx = c % gw, cy = c / gw;
                for (int y = cy * cel; y < Math.min(h, (cy + 1) * cel); y++) {
                    for (int x = cx * cel; x < Math.min(w, (cx + 1) * cel); x++) {
                        if (difere[y * w + x]) {
                            if (x < minX) minX = x;
                            if (x > maxX) maxX = x;
                            if (y < minY) minY = y;
                            if (y > maxY) maxY = y;
                        }
                    }
                }
                int[] vizinhos = { cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1 };
                for (int v : vizinhos) {
                    if (v >= 0 && ativa[v] && !visitada[v]) {
                        visitada[v] = true;
                        fila[fim++] = v;
                    }
                }
            }
            if (fim >= areaMinima && maxX >= 0)
                caixas.add(new float[] { minX, minY, maxX + 1, maxY + 1 });
        }

        caixas.sort((a, c) -> Float.compare((c[2] - c[0]) * (c[3] - c[1]), (a[2] - a[0]) * (a[3] - a[1])));
        for (float[] c : caixas)
            rostos.add(new RectF(c[0], c[1], c[2], c[3]));
        return rostos;
    }

    private static int addCor(int c, int[] r, int[] g, int[] b, int k) {
        r[k] = (c >> 16) & 0xFF;
        g[k] = (c >> 8) & 0xFF;
        b[k] = c & 0xFF;
        return k + 1;
    }

    private static int mediana(int[] v) {
        int[] o = v.clone();
        Arrays.sort(o);
        return o[o.length / 2];
    }
}
