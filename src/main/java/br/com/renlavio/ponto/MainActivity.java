/*
 * Hosts a screen that swaps one container between the manual registration fragment and the facial
 * recognition fragment. onCreate loads the REPN row and sets up Sentry. It then asks for camera
 * and notification permissions and starts the foreground recognition service. The REPN facial flag
 * decides, in onResume, onPause and the camera methods, whether recognition is started or the face
 * detection manager is stopped or dropped. onCameraGerenciamento builds that manager once and
 * shows the camera only after permission is granted outside admin and comprovante modes.
 * mCameraAtivada and a ten-second timer let the manual screen hold off that restart.
 */
package br.com.renlavio.ponto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Admin.RegistroUpdater;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Funcoes.ReconhecimentoFacialForegroundService;
import br.com.renlavio.ponto.ReconhecimentoFacial.FaceDetectionManager;
import br.com.renlavio.ponto.ReconhecimentoFacial.ReconhecimentoFacialFragment;
import br.com.renlavio.ponto.RegistroManual.RegistroManualFragment;
import br.com.renlavio.ponto.View.ConfigEmpresaActivity;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import br.com.renlavio.ponto.usecase.ControleReconhecimentoFacialUseCase;

import com.lanronia.javaandroid.TJSONObject;
import com.google.android.material.snackbar.Snackbar;

import futura.android.sys.permissao.SysPermissaoControle;
import futura.android.util.br.FuncoesUteis;

import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MainActivity extends BaseActivityPonto implements RegistroUpdater.OnInfoEmpresa {
    private RegistroUpdater mUpdater;
    /**
     * Gates onCameraGerenciamento: false while onEscondeCameraComTimer holds the manual screen,
     * and set back to true when its timer finishes.
     */
    private Boolean mCameraAtivada = true;
    private RegistroManualFragment mFragment;
    private ReconhecimentoFacialFragment mFragmentReconhecimento;

    /**
     * Created lazily by onCameraGerenciamento and set to null by onPause and onStopCamera; a null
     * value means the next call builds a fresh manager.
     */
    private FaceDetectionManager faceDetectionManager;
    public Repn mRepn;
    private TJSONObject mRepJSON;

    protected SysPermissaoControle mSysPermicao;
    private boolean mRunning = false;
    /**
     * Only one timer is kept: a new one cancels the previous one, and onResume restarts it while
     * the camera is still deactivated.
     */
    private CountDownTimer mTimerCamera;

    public void onExibeCamera(){
        // Exceptions are swallowed, so a null faceDetectionManager does not block the switch to
        // the recognition fragment below.
        try{
            if(mRepn.getMobileBatidaReconFacial()) {
                faceDetectionManager.stopCamera(null);
                faceDetectionManager.stopAutoRestart();
            }
        }
        catch (Exception ex){}

        showFragment("mFragmentReconhecimento", mFragmentReconhecimento, R.id.fragment_container);
    }

    public void onEscondeCamera(){
        showFragment("mFragment", mFragment, R.id.fragment_container);
    }

    /**
     * Shows the manual fragment and blocks camera restarts for ten seconds. When the timer
     * finishes, the flag is restored and onCameraGerenciamento rebuilds the camera if no manager
     * exists.
     */
    public void onEscondeCameraComTimer(){
        mCameraAtivada = false;
        showFragment("mFragment", mFragment, R.id.fragment_container);

        if (mTimerCamera != null) mTimerCamera.cancel();
        mTimerCamera = new CountDownTimer(10000, 1000) { // Contagem de re-inicialização da câmera!
            public void onTick(long millisUntilFinished) {
                // Atualiza a cada 1 segundo
                Log.d("Timer", "Segundos restantes: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // Código a ser executado após o término da contagem
                mCameraAtivada = true;
                onCameraGerenciamento();
            }
        };

// Iniciar o CountDownTimer
        mTimerCamera.start();
    }

    /**
     * Does nothing when a fragment with this tag is already visible. Otherwise it removes every
     * added fragment and adds the given one under the tag, so the container holds a single
     * fragment. commitNow applies this before returning, so a later findFragmentByTag already sees
     * the new fragment.
     */
    public void showFragment(String log, Fragment fragment, int container) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment visibleFragment = mFragmentManager.findFragmentByTag(log);
        if(visibleFragment != null && visibleFragment.isVisible()) return;

        if(!mFragmentManager.getFragments().isEmpty()){
            for(Fragment fr : mFragmentManager.getFragments()){
                if (fr != null && fr.isAdded()) {
                    mFragmentTransaction.remove(fr);
                }
            }
        }
        mFragmentTransaction.add(container, fragment, log);
        mFragmentTransaction.commitNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first four characters of the normalized version are parsed as an int. For example,
        // version 1234.05.6.7 becomes 1234.5.6 and gives 1234. If those four characters are not
        // all digits, substring or parseInt throws.
        String parte = formatarVersao(BuildConfig.VERSION_NAME, 3);

        int anoBuild = Integer.parseInt(parte.substring(0, 4));

        if(anoBuild != 2099){
            SentryAndroid.init(this, (SentryAndroidOptions options) -> {
                options.setDsn("https://YOUR_SENTRY_KEY@sentry.example/20");
                options.setTracesSampleRate(0.001);
                options.setProfilesSampleRate(0.001);
                options.setRelease(parte);

                options.setEnvironment("production");

                // Every event sent is tagged with the import token read from shared preferences.
                options.setBeforeSend((event, hint) -> {
                    event.setTag("Token", FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_TOKEN));
                    if(anoBuild != 2099) return event;
                    else return null;
                });
            });
        }

        startToolBar();

        mFragment = new RegistroManualFragment();
        mFragmentReconhecimento = new ReconhecimentoFacialFragment();

        mRepn = new Repn();
        try{
            // A failed load is ignored, and mRepn is still used below in whatever state the
            // constructor left it.
            mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[]{});
        }
        catch (Exception ex){}

        mUpdater = new RegistroUpdater(this);

        // Registrar o ActivityResultLauncher para permissão da câmera
        if(mRepn.getMobileBatidaReconFacial()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The launcher is registered in onCreate because registerForActivityResult must be
                // called before the activity reaches STARTED.
                ActivityResultLauncher<String> requestPermissionLauncher =
                        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                            if (!isGranted) { // Recusou: sem a permissão da câmera apenas avisa o usuário
                                Snackbar.make(findViewById(android.R.id.content), "Permissão para a câmera negada", Snackbar.LENGTH_LONG).show();
                            }
                        });

                requestPermissionLauncher.launch(Manifest.permission.CAMERA);
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // RegistroUpdater reports back through onInfoEmpresa on this activity.
        mUpdater.setOnInfoEmpresa(this);

        mSysPermicao = new SysPermissaoControle();

        // Se a permissão de notificação ainda não foi concedida, solicita ao usuário.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // versions skip the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPostNotificationPermission();
            }
        }

        // The service is started on every onCreate, whatever the facial recognition flag says.
        Intent serviceIntent = new Intent(this, ReconhecimentoFacialForegroundService.class);
        ContextCompat.startForegroundService(this, serviceIntent);

        onStartEvent();
    }

    public void requestPostNotificationPermission() {
        ArrayList<String> listPermicao = new ArrayList<>();
        listPermicao.add(android.Manifest.permission.POST_NOTIFICATIONS);
        // Both result callbacks are empty, so the outcome of the request is not acted on here.
        mSysPermicao.SolicitarPermissao(this, listPermicao, new SysPermissaoControle.OnPermissaoFinish() {
            @Override
            public void OnErro() {
            }

            @Override
            public void OnSucesso() { }
        });
    }

    public String formatarVersao(String versao, int maxPartes) {
        // Separar a string pelos pontos
        List<String> partes = Arrays.asList(versao.split("\\."));

        // Limitar a quantidade de partes conforme o parâmetro maxPartes
        if (partes.size() > maxPartes) {
            partes = partes.subList(0, maxPartes);
        }

        // Converter cada parte para inteiro (removendo zeros à esquerda)
        List<String> resultado = new ArrayList<>();
        for (String parte : partes) {
            resultado.add(String.valueOf(Integer.parseInt(parte)));
        }

        // Reunir os valores formatados
        return String.join(".", resultado);
    }

    /**
     * Nulls the manager so that the next onCameraGerenciamento call builds a new one; nothing
     * changes when facial recognition is off.
     */
    public void onStopCamera(){
        if(mRepn.getMobileBatidaReconFacial()) {
            faceDetectionManager = null;
        }
    }

    @Override
    public void onModoAdmin(){
        // The base mode change runs first, then the manual fragment updates itself;
        // onModoComprovante follows the same order.
        super.onModoAdmin();
        mFragment.onModoAdmin();
    }

    @Override
    public void onModoComprovante(){
        super.onModoComprovante();
        mFragment.onModoComprovante();
    }

    /**
     * Sets both the legacy system UI flags and the WindowInsetsControllerCompat behaviour, so the
     * bars are hidden across API levels. onResume calls it so they are hidden again each time the
     * activity returns.
     */
    private void enableImmersiveMode() {
        // Obter a janela da atividade
        View decorView = getWindow().getDecorView();

        // Desativar completamente os ajustes de layout ao redor das barras do sistema
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Configurar para desenhar atrás das barras do sistema
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Definir comportamento imersivo
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());

        // Ocultar barras do sistema
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());

        // Comportamento para barras do sistema se tornarem visíveis temporariamente ao deslizar
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableImmersiveMode();
        try{
            if(mRepn.getMobileBatidaReconFacial()) {
                // Failures while starting recognition are ignored so that the rest of onResume
                // still runs.
                new ControleReconhecimentoFacialUseCase(MainActivity.this).inicializarReconhecimento();
            }
        }catch (Exception ignore){}
        // The manual fragment is shown on every resume; the camera fragment only replaces it
        // through onExibeCamera.
        onEscondeCamera();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The timer was cancelled in onPause; start() runs the full ten seconds again rather than
        // resuming the time that was left.
        if (mTimerCamera != null && !mCameraAtivada) mTimerCamera.start();
    }

    /**
     * Reloads the REPN row. When a row exists, its company is null or 0 and bExibe is true, it
     * opens ConfigEmpresaActivity with request code 4. Any exception is shown as a short Toast.
     */
    private void exibirInfoEmpresa(boolean bExibe){
        try{
            boolean bExistRepn = mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[]{});

            if(bExistRepn && (mRepn.getEmpresaInteger() == null || mRepn.getEmpresaInteger() == 0)){
                if(bExibe) {
                    Intent i = new Intent(this, ConfigEmpresaActivity.class);
                    startActivityForResult(i, 4);
                }
            }
        }
        catch (Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns at once while the timer hold is active. It builds a manager only when none exists,
     * so repeated calls do not start the camera twice.
     */
    public void onCameraGerenciamento(){
        if(!mCameraAtivada) return;
        // Re-inicializar a câmera
        if(faceDetectionManager == null) {
            // Passa o callback para ser chamado quando a permissão for concedida
            faceDetectionManager = new FaceDetectionManager(this, this, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isGranted) {
                    if (isGranted) { // Exibe a câmera apenas se o callback for chamado com TRUE
                        // The camera fragment is not shown while isModoAdmin or isModoComprovante
                        // is true, even after permission is granted.
                        if (!isModoAdmin() && !isModoComprovante()) {
                            onExibeCamera();
                        }
                    }
                    return null;
                }
            });

            // Verifica se a permissão já foi concedida antes de iniciar a câmera
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Se a permissão já foi concedida, inicia a câmera imediatamente
                faceDetectionManager.startCamera();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps onFinish from rebuilding the camera while paused; onResume
        // restarts the timer when the camera is still deactivated.
        if (mTimerCamera != null) mTimerCamera.cancel();
        // Para a câmera somente se o reconhecimento facial estiver ativo.
        if(mRepn.getMobileBatidaReconFacial()) {
            if(faceDetectionManager != null){
                faceDetectionManager.stopCamera(null);
                faceDetectionManager.stopAutoRestart();
                // Setting the field to null after stopping lets onCameraGerenciamento create a
                // fresh manager on its next call.
                faceDetectionManager = null;
            }
        }
    }

    @Override
    public void onInfoEmpresa() {
        exibirInfoEmpresa(true);
        mFragment.onInfoEmpresa();
    }
}
