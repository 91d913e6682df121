package melbeTec.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.produto.ProdutoImagem;
import melbeTec.view.ImageBaseView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GenericUtils {

    /**
     * Trava a orientação da tela na posição atual (ex.: durante um progresso).
     */
    public static void lockOrientationChange(Activity pActivity) {
        if (pActivity != null) {
            pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    /**
     * Libera a orientação da tela travada por {@link #lockOrientationChange(Activity)}.
     */
    public static void unlockOrientationChange(Activity pActivity) {
        if (pActivity != null) {
            pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Valor no formato de moeda do aplicativo (sem o símbolo).
     */
    public static String formatarValor(Float pValor) {
        return Formatadores.getInstance().formataMoeda(pValor);
    }

    /**
     * Valor arredondado para as casas decimais do formato de moeda do aplicativo.
     */
    public static Float formatarValorCasasDecimais(Float pValor) {
        if (pValor == null) {
            return null;
        }

        int casas = FuncoesUteis.getDecimalFormat().getMaximumFractionDigits();

        return new BigDecimal(Float.toString(pValor)).setScale(casas, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Quantidade formatada, com até três casas decimais.
     */
    public static String formatarQuantidade(Float pQuantidade) {
        if (pQuantidade == null) {
            return "";
        }

        DecimalFormat df = new DecimalFormat("#,##0.###", FuncoesUteis.getDecimalFormatSymbols());

        return df.format(pQuantidade);
    }

    /**
     * Abre as fotos (caminho ou URL) em tela cheia, com zoom (ImageBaseView).
     */
    public static void abrirFotoActivity(Activity pActivity, ArrayList<ProdutoImagem> pImagens) {
        ArrayList<String> fotos = new ArrayList<>();
        if (pImagens != null) {
            for (ProdutoImagem imagem : pImagens) {
                if (imagem.getFoto() != null && !imagem.getFoto().trim().isEmpty()) {
                    fotos.add(imagem.getFoto());
                }
            }
        }

        Intent intent = new Intent(pActivity, ImageBaseView.class);
        intent.putStringArrayListExtra(ImageBaseView.IMAGE_BASE_VIEW_DATA, fotos);
        pActivity.startActivity(intent);
    }
}
