/*
 * Scans a barcode or QR code through the shared capture activity and returns it to the caller. In
 * registration mode any scanned code is accepted. Otherwise the code must equal the card code
 * passed in the intent, and a mismatch only shows an error while scanning goes on. The accepted
 * code is returned together with the employee id received at start. The camera preview is chosen
 * from the configured reader type.
 */
package br.com.renlavio.ponto.Camera2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import br.com.renlavio.ponto.Activity.BarcodeCaptureActivity;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.View.FuncionarioConsultaActivity;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;

/**
 * Activity para fazer reconhecimento de códigos de barra, aproveitando a câmera do aparelho
 */

@SuppressWarnings("CanBeFinal")
public class QRCodeCaptureActivity extends BarcodeCaptureActivity
{
    /**
     * Result extra key for the accepted code.
     */
    public static final String QR_CODE_VALUE_RETURN = "qr_code_codigo";

    /**
     * Boolean extra; when true, any scanned code is accepted.
     */
    public static final String QR_CODE_CADASTRO_CARTAO = "qr_code_cadastro_cartao";
    /**
     * String extra with the card code that a scan must match outside registration mode.
     */
    public static final String QR_CODE_CODIGO_CARTAO = "qr_code_codigo_cartao";
    /**
     * Employee id taken from the starting intent and sent back unchanged with the result.
     */
    int mFuncionarioId;

    private boolean mFocus;
    String mQRCode = "";
    boolean mIsCadastro = false;

    public interface OnArrayCaptureListener
    {
        void onCapture(String pRet);
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        FuncoesUteis.setBarcodeLineAnimation(findViewById(R.id.QRCodeCaptureActivity_lyLinha));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppBanner.exibirBannerDev(QRCodeCaptureActivity.this);

        if(getIntent().getExtras() !=null)
        {
            // Missing keys fall back to the Bundle defaults: a null code, false and 0.
            mQRCode = getIntent().getExtras().getString(QR_CODE_CODIGO_CARTAO);
            mIsCadastro = getIntent().getExtras().getBoolean(QR_CODE_CADASTRO_CARTAO);
            mFuncionarioId = getIntent().getExtras().getInt(FuncionarioConsultaActivity.FUNCIONARIO_ID_SENHA);
            // A null code becomes empty so the equals call in onSelectCodBarra cannot throw.
            if(mQRCode == null)
                mQRCode = "";
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Define qual visualização de câmera usar conforme o leitor configurado nos parâmetros.
     */
    @Override
    public int getCameraSourceId()
    {
        // GOOGLE and BARCODE each show one preview and hide the other. Any other type returns the
        // Google preview id without changing visibility.
        switch (Parametros.getInstace().getTipoLeitorCodigoBarras())
        {
            case GOOGLE:
                findViewById(R.id.QRCodeCaptureActivity_camSrcPreview).setVisibility(View.VISIBLE);
                findViewById(R.id.QRCodeCaptureActivity_camSrcPreviewZXing).setVisibility(View.GONE);
                return R.id.QRCodeCaptureActivity_camSrcPreview;

            case BARCODE:
                findViewById(R.id.QRCodeCaptureActivity_camSrcPreview).setVisibility(View.GONE);
                findViewById(R.id.QRCodeCaptureActivity_camSrcPreviewZXing).setVisibility(View.VISIBLE);
                return R.id.QRCodeCaptureActivity_camSrcPreviewZXing;

            default:
                return R.id.QRCodeCaptureActivity_camSrcPreview;

        }
    }

    /**
     * Selecionando o Codigo de barra, e fechando a camera
     *
     * @param pCodBarra Codigo de Barra
     */
    @Override
    public void onSelectCodBarra(String pCodBarra)
    {
        Log.d("QRCODE", "QRCode - Codigo: " + pCodBarra);

        if(mIsCadastro)
        {
            finishAndReturn(pCodBarra);
            return;
        }

        // Exact, case-sensitive comparison with the expected card code.
        if(mQRCode.equals(pCodBarra))
        {
            finishAndReturn(pCodBarra);
            return;
        }

        // The error is posted to the UI thread. The activity stays open so another card can be
        // scanned.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MensagemView.show(QRCodeCaptureActivity.this, "Código de cartão inválido!", MensagemView.MensageTipo.ERRO);
            }
        });
    }

    /**
     * Returns RESULT_OK with the code and the employee id, then closes the activity.
     */
    public void finishAndReturn(String pCodBarra)
    {
        Intent it = new Intent();
        it.putExtra(QR_CODE_VALUE_RETURN, pCodBarra);
        it.putExtra(FuncionarioConsultaActivity.FUNCIONARIO_ID_SENHA,mFuncionarioId);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Ids handed to the base class for the capture region, the content layout and the main
     * container.
     */
    @Override
    public int getCaptureRegionLayoutId()
    {
        return R.id.QRCodeCaptureActivity_lyCaptureRegion;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.qr_code_capture_activity;

    }

    @Override
    public int getMainLayoutId() { return R.id.QRCodeCaptureActivity_lyMain; }

}
