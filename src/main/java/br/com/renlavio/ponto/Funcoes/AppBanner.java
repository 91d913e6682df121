package br.com.renlavio.ponto.Funcoes;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.constantes.ConstantesPonto;

import futura.android.application.br.MobileApp;
import futura.android.util.br.FuncoesUteis;

public class AppBanner {

    /**
     * Exibe a faixa de ambiente de desenvolvimento (bannerLayout/bannerText) quando o aplicativo
     * está apontado para o servidor local; fora dele a faixa fica oculta.
     */
    public static void exibirBannerDev(Activity pActivity) {
        if (pActivity == null) {
            return;
        }

        View bannerLayout = pActivity.findViewById(R.id.bannerLayout);

        if (bannerLayout == null) {
            return;
        }

        if (MobileApp.getInstance().isDevBuild()) {
            bannerLayout.setVisibility(View.VISIBLE);

            TextView bannerText = (TextView) pActivity.findViewById(R.id.bannerText);
            if (bannerText != null) {
                bannerText.setText(FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_VERSAO_RESUMIDA_APP));
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
