/*
 * Hosts a photo capture fragment and hands the saved picture back to the caller. When the fragment
 * reports success, the file's absolute path goes into the result intent with RESULT_OK and the
 * activity finishes. Errors are shown as messages and the screen stays open.
 */
package br.com.renlavio.ponto.Camera2;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import java.io.File;

@SuppressWarnings("CanBeFinal")
public class CameraActivity extends BaseActivityPonto
{

    @Override
    public int getLayoutId()
    {
        // This layout must contain the fragment that initCamera looks up by id.
        return R.layout.activity_camera;
    }

    /**
     * Result extra key holding the absolute path of the captured image.
     */
    public static final String FILE_ABSOLUTE_PATH = "file_absolute_path";

    private CameraPhotoFragment mFragment;

    private boolean mFocus;


    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        // Keeps the display on while the camera is in use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Runs after the layout is in place, since it looks the fragment up by its id.
        initCamera();
        AppBanner.exibirBannerDev(this);
    }

    private void initCamera()
    {
        // The cast needs a CameraPhotoFragment declared under this id; without it setListener
        // fails on a null fragment.
        mFragment = (CameraPhotoFragment) this.getSupportFragmentManager().findFragmentById(R.id.CameraActivity_fragCamera);
        mFragment.setListener(new CameraPhotoFragment.CameraListener()
        {
            @Override
            public void onSave()
            {
                //Callback de SAVE
            }

            @Override
            public void onSucess(File pFileName)
            {
                try
                {
                    Intent intentReturn = new Intent();
                    // Besides the path, the result always carries batida_funcionario_ponto_execute
                    // set to false.
                    intentReturn.putExtra(FILE_ABSOLUTE_PATH, pFileName.getAbsolutePath());
                    intentReturn.putExtra("batida_funcionario_ponto_execute",false);
                    setResult(RESULT_OK, intentReturn);
                    finish();
                }
                catch (Exception ex)
                {
                    MensagemView.show(CameraActivity.this, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void onError(String pErro)
            {
                // Only shows the message. The activity is not finished, so the capture can be
                // retried.
                MensagemView.show(CameraActivity.this, pErro, MensagemView.MensageTipo.ERRO);
            }
        });


        mFocus = false;
    }
}
