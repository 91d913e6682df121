/*
 * Checks that each REP verification mode draws the line between a known face and an unknown one at
 * its own cosine. One synthetic face is drawn and sent through the registration path to get its
 * embedding e, and a unit vector u at right angles to e is built. For each cosine c, the vector
 * c·e + √(1−c²)·u is stored as the only registered face, and the punch path runs on the same
 * frame. The test expects the reported score to equal c, which holds only when e has length 1.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import br.com.renlavio.ponto.Cadastro.Repn.RepModoVerificacao;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.DataReconFacialObject;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase.FaceRecognitionResult;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.embeddings.FaceNet;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.face_detection.MediapipeFaceDetector;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The REP's verification mode sets how alike a face must be to a stored one: a stored face at cosine 0.85, 0.75
 * and 0.65 from the one in front of the camera is a match in CRITERIOSA only at 0.85, in NORMAL down to 0.75 and
 * in BAIXA down to 0.65; below, the face is unknown (person 0).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModoVerificacaoTest {
    /**
     * The expectation flags passed to assertReconhece follow this order: flag i is for
     * SEMELHANCAS[i].
     */
    private static final float[] SEMELHANCAS = {0.85f, 0.75f, 0.65f};

    @Test
    public void limiarDeSemelhancaDeCadaModo() throws Exception {
        Bitmap quadro = rosto();
        // The registration call returns a list with one pair per detected face, and the pair's
        // first element is the embedding. Only the first face is used.
        float[] e = (float[]) ((List<Pair<?, ?>>) executar(casoDeUso(RepModoVerificacao.NORMAL), quadro, true)).get(0).getFirst();
        float[] u = ortogonal(e);

        assertReconhece(RepModoVerificacao.CRITERIOSA, quadro, e, u, true, false, false);
        assertReconhece(RepModoVerificacao.NORMAL, quadro, e, u, true, true, false);
        assertReconhece(RepModoVerificacao.BAIXA, quadro, e, u, true, true, true);
    }

    /**
     * The mode's thresholds decide each result, so every mode gets its own use case. Each cosine
     * is checked against a freshly emptied index.
     */
    @SuppressWarnings("unchecked")
    private static void assertReconhece(RepModoVerificacao modo, Bitmap quadro, float[] e, float[] u, boolean... esperado) throws Exception {
        ImageVectorUseCase uc = casoDeUso(modo);
        for (int i = 0; i < SEMELHANCAS.length; i++) {
            float c = SEMELHANCAS[i];
            float[] guardado = new float[e.length];
            // For c = 0.85 the weight of u is √(1 − 0.7225) ≈ 0.527. With e·e = 1 and u·e = 0, the
            // stored vector has length 1 and a cosine of 0.85 with e.
            for (int k = 0; k < e.length; k++) guardado[k] = c * e[k] + (float) Math.sqrt(1 - c * c) * u[k];
            // The index is shared by the whole process, so it is cleared here. That leaves the one
            // face stored next as the only candidate.
            DataReconFacialObject.INSTANCE.imageRemoveAll();
            uc.insertImage(10L, "ANA PAULA SOUZA", guardado);

            FaceRecognitionResult r = ((List<FaceRecognitionResult>) executar(uc, quadro, false)).get(0);

            String caso = modo + " a " + c;
            // An unknown face comes back as ID 0 with the PESSOA_DESCONHECIDA name and a score of
            // 0, not the near-miss cosine.
            assertEquals(caso, esperado[i] ? 10L : 0L, r.getPersonID());
            assertEquals(caso, esperado[i] ? "ANA PAULA SOUZA" : ImageVectorUseCase.PESSOA_DESCONHECIDA, r.getPersonName());
            assertEquals(caso, esperado[i] ? c : 0f, r.getScore(), 0.001f);
        }
    }

    private static ImageVectorUseCase casoDeUso(RepModoVerificacao modo) {
        return new ImageVectorUseCase(new MediapipeFaceDetector(RuntimeEnvironment.getApplication()), new ImagesVectorDB(),
                new FaceNet(RuntimeEnvironment.getApplication()), modo);
    }

    /** getFaceEmbeddings (registration) or getNearestPersonName (punch) on the frame. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object executar(ImageVectorUseCase uc, Bitmap quadro, boolean embedding) throws Exception {
        // The Kotlin suspend functions are called from Java inside runBlocking on the default
        // dispatcher. The lambda's continuation is passed as the suspend function's hidden last
        // argument.
        return BuildersKt.runBlocking(Dispatchers.getDefault(), (escopo, continuacao) -> embedding
                ? uc.getFaceEmbeddings(quadro, (Continuation) continuacao)
                : uc.getNearestPersonName(quadro, (Continuation) continuacao));
    }

    /** A unit vector at right angles to e. */
    private static float[] ortogonal(float[] e) {
        // This is a Gram–Schmidt step. It starts from the pattern +1, −1, +1, …, removes its part
        // along e, and then scales the result to length 1.
        float[] u = new float[e.length];
        double pe = 0;
        for (int k = 0; k < e.length; k++) {
            u[k] = (k % 2 == 0) ? 1f : -1f;
            pe += u[k] * e[k];
        }
        double n = 0;
        for (int k = 0; k < e.length; k++) {
            // Subtracting pe·e removes the whole component along e only if e has length 1. For
            // example, e = (1, 0) starts from (1, −1) with pe = 1, gives (0, −1), and n = 1.
            u[k] -= (float) (pe * e[k]);
            n += u[k] * u[k];
        }
        for (int k = 0; k < e.length; k++) u[k] /= (float) Math.sqrt(n);
        return u;
    }

    /**
     * Draws a light grey 480×640 frame with a skin-coloured oval and two dark eyes, for the face
     * detector to find.
     */
    private static Bitmap rosto() {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(225, 225, 225));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(200, 140, 90));
        c.drawOval(new RectF(130, 170, 350, 470), p);
        p.setColor(Color.rgb(30, 30, 30));
        c.drawCircle(190, 280, 14, p);
        c.drawCircle(290, 280, 14, p);
        return b;
    }
}
