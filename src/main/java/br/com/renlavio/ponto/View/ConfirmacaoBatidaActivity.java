/*
 * Builds one time-punch record from the intent extras and the device's clock settings. Depending
 * on those settings, it then collects a QR card scan, a mirrored selfie, or both, saves the
 * record, optionally prints a Bluetooth receipt, emails a confirmation and starts replication
 * before the screen closes itself. Control moves from onCreate to the camera or scanner
 * activities, back through onActivityResult, and on to enviarbBatidasInternal, enviarBatidas,
 * printComprovante and enviarBatidasHandler, whose TaskQueue ends with timeToClose. The
 * mRepnBatida record is shared by every step, and the mHasBatida flag is polled once a second so
 * that a freshly attached selfie triggers the save.
 */
package br.com.renlavio.ponto.View;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.ui.UiBinder;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa;
import br.com.renlavio.ponto.Cadastro.CadastroPontoEndereco;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Cadastro.RepnBatida;
import br.com.renlavio.ponto.CadastrosDB.RepnBatidaDB;
import br.com.renlavio.ponto.Camera2.CameraActivity;
import br.com.renlavio.ponto.Camera2.QRCodeCaptureActivity;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.Funcoes.EmailEnvio;
import br.com.renlavio.ponto.Funcoes.EnvioEmailBatidaControle;
import br.com.renlavio.ponto.PrintComprovante.BluetoothPrinterComprovantePonto;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

import melbeTec.bluetooth.BluetoothPrinter;
import melbeTec.bluetooth.BluetoothPrinterBuilder;
import melbeTec.bluetooth.CustomAsyncTask;
import melbeTec.utils.TaskQueue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Time;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Extends BaseActivityPonto, which supplies the mMenu and mMenuCreated fields used here and takes
 * its layout from getLayoutId.
 */
public class ConfirmacaoBatidaActivity extends BaseActivityPonto {

    /**
     * Request codes that let onActivityResult tell a camera result from a QR scanner result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_QR_CODE = 2;
    /**
     * Shared-preferences key that stores the database's last change id after a successful
     * replication, or 0 when reading that id fails.
     */
    public static final String ULTIMO_ID_CHANGE = "ultimo_id_change";

    /**
     * The punch under construction: filled in onCreate, given a selfie by onSalveImagem or
     * onActivityResult, saved by enviarbBatidasInternal, and read by the printing and email steps.
     */
    RepnBatida mRepnBatida;
    CadastroPontoFuncionario mCadastroPontoFuncionario;
    CadastroPontoEmpresa mCadastroPontoEmpresa;
    CadastroPontoEndereco mCadastroPontoEndreco;
    Repn mRelogio;
    /**
     * Taken from the intent extra and reset to false at the end of onCreate. Because it is static,
     * its value is shared by every instance of this activity.
     */
    static boolean mExecute;
    /**
     * Single worker thread that runs sendEmail off the UI thread; onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work back to the main thread from the email worker and from the replication callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true when a selfie has been attached; the one-second poller then saves and sends, and
     * enviarbBatidasInternal clears it before doing so.
     */
    boolean mHasBatida = false;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRepnBatida = new RepnBatida();
        mRelogio = new Repn();
        // The poller starts here, but it does nothing until the menu exists and a selfie has been
        // attached.
        startListener();
        // Keeps the screen awake while the camera, scanner and printing steps run.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppBanner.exibirBannerDev(this);
        try {
            mRepnBatida.Novo();
            // Loads the device's single clock configuration row; its flags for card, selfie,
            // printing and email decide the flow below.
            mRelogio.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]);
            // Without extras, nothing is recorded or bound, and the screen stays open with its
            // empty layout.
            if(getIntent().getExtras() != null) {
                // If the extra is absent, mExecute keeps whatever value it already had.
                if (getIntent().hasExtra("batida_funcionario_ponto_execute"))
                    mExecute = getIntent().getExtras().getBoolean("batida_funcionario_ponto_execute");
                // The Bundle getters return 0 for absent keys, so a missing employee id becomes 0
                // rather than null.
                Integer Funcionario = getIntent().getExtras().getInt("batida_funcionario_ponto_id");
                Long DataHora = getIntent().getExtras().getLong("batida_funcionario_ponto_data_hora");
                Double lat = getIntent().getExtras().getDouble("batida_funcionario_ponto_data_lat");
                Double lon = getIntent().getExtras().getDouble("batida_funcionario_ponto_data_long");
                Integer Empresa = getIntent().getExtras().getInt("batida_funcionario_ponto_empresa_id");
                Integer EndEmpresa = getIntent().getExtras().getInt("batida_funcionario_ponto_end_prestacao_servico_id");
                String Imagem = getIntent().getExtras().getString("batida_funcionario_ponto_imagem");
                // A score of 0 means no justification; only a positive score is stored, as text
                // (0.85f becomes "0.85").
                Float Justificativa = 0f;
                if (getIntent().hasExtra("batida_funcionario_ponto_justificativa_score"))
                    Justificativa = getIntent().getExtras().getFloat("batida_funcionario_ponto_justificativa_score");

                if (mExecute) {
                    // Removing the extra and clearing mExecute at the end keep the same intent
                    // data from producing a second punch in this instance.
                    getIntent().removeExtra("batida_funcionario_ponto_execute");
                    mCadastroPontoFuncionario = new CadastroPontoFuncionario();
                    mCadastroPontoFuncionario.LoadDB(Funcionario);

                    mCadastroPontoEmpresa = new CadastroPontoEmpresa();
                    mCadastroPontoEmpresa.LoadDB(Empresa);

                    mCadastroPontoEndreco = new CadastroPontoEndereco();
                    mCadastroPontoEndreco.LoadDB(EndEmpresa);

                    // The comparison unboxes the Float, so the default 0f skips the setter.
                    if (Justificativa > 0.0f)
                        mRepnBatida.setJustificativa(Justificativa.toString());

                    mRepnBatida.setLocalizacaoLatitude(String.valueOf(lat));
                    mRepnBatida.setLocalizacaoLongitude(String.valueOf(lon));
                    // The date keeps the full epoch-millisecond value, while the time below is cut
                    // to the minute: 08:15:42 is stored as 08:15:00.
                    mRepnBatida.setData(new Date(DataHora));
                    Time tx = new Time(DataHora);
                    tx.setSeconds(0);
                    mRepnBatida.setHora(tx);
                    mRepnBatida.setTipo(RepnBatida.RepBatidaTipo.NORMAL);
                    mRepnBatida.setModo(RepnBatida.TipoRep.MOBILE);
                    // An image extra marks the punch as face recognition; without one, it is
                    // marked as code entry.
                    mRepnBatida.setModoMobile(Imagem != null ? RepnBatida.ModoMobileTipo.RECONHECIMENTO_FACIAL : RepnBatida.ModoMobileTipo.CODIGO);
                    mRepnBatida.setPIS(mCadastroPontoFuncionario.getPis());
                    mRepnBatida.setEnviarEmail(mRelogio.getMobileEmailConfirmacao());
                    mRepnBatida.setModoMobile(Imagem != null ? RepnBatida.ModoMobileTipo.RECONHECIMENTO_FACIAL : RepnBatida.ModoMobileTipo.CODIGO);
                    mRepnBatida.generateUUID();
                    mRepnBatida.setFuncionarioInteger(Funcionario);
                    mRepnBatida.setREPInteger(mRelogio.getId());
                    mRepnBatida.setFusoMarcacao(FuncoesUteis.getFusoHorarioMarcacao());
                    mRepnBatida.setIdentificacaoColetor(new InfoUtility(ApplicationContext.get()).getDeviceSerieNumber());
                    mRepnBatida.setEmpresaInteger(Empresa);
                    // The service address is copied as the full text from the loaded address
                    // record, not as an id.
                    mRepnBatida.setEndPrestacaoServico(mCadastroPontoEndreco.getEnderecoCompleto());

                    // The extra is parsed as a Uri and its path is decoded as a file. This also
                    // sets mHasBatida, which the direct enviarbBatidasInternal call below clears
                    // again before the poller can fire.
                    if (Imagem != null)
                        onSalveImagem(Uri.parse(Imagem));


                    // Card scanning takes priority when enabled and no image came in; otherwise a
                    // selfie is requested if configured; otherwise the punch is saved and sent
                    // immediately.
                    if (mRelogio.getUtilizaBatidaCartao() && Imagem == null) {
                        dispatchQrCodeReaderIntent();
                    } else if (mRelogio.getMobileCapturaSelf() && Imagem == null) {
                        dispatchTakePictureIntent();
                    } else {
                        enviarbBatidasInternal();
                    }
                    // Binding runs after the employee, company and address records are loaded,
                    // because the labels read from them.
                    dataBinding();
                    mExecute = false;
                }
            }
        }
        catch (Exception e){
            // Any failure in loading or building the punch only shows a toast, and the activity
            // stays open.
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors the supplied photo horizontally, limits its width to 500 pixels and stores it
     * Base64-encoded as the punch's selfie.
     */
    private void onSalveImagem(Uri _uri)  {
        String base64 ="";
        try {
            // espelha a imagem horizontalmente
            Bitmap amp = BitmapFactory.decodeFile(_uri.getPath());
            Matrix matrix = new Matrix();
            // A scale of -1 on x, pivoted on the image centre, flips left and right without
            // shifting the image out of its bounds.
            matrix.postScale(-1, 1, amp.getWidth() / 2f, amp.getHeight() / 2f);
            Bitmap bitmap = Bitmap.createBitmap(amp, 0, 0, amp.getWidth(), amp.getHeight(), matrix, true);

            // Wider images are scaled to width 500 with the aspect ratio kept: 1000x800 becomes
            // 500x400 because 500*800/1000 = 400. Narrower images are left unchanged.
            if (bitmap.getWidth() > 500 )
                bitmap = Bitmap.createScaledBitmap(bitmap, 500, (500 * bitmap.getHeight()) / bitmap.getWidth(), true);
            base64 = FuncoesUteis.getBitmapBase64(bitmap);
            mRepnBatida.setSelf(base64);
            // Lets the poller pick up the punch once the menu is ready.
            mHasBatida = true;


        }catch (Exception e){
            // decodeFile returns null for a file it cannot read, so amp.getWidth() throws and the
            // error lands here as a toast.
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler vHandler;
    private Runnable vRunnable;

    /**
     * Polls every second on the main looper, because the Handler is created in onCreate. Each run
     * re-posts itself, so it repeats until onDestroy removes the callback.
     */
    private void startListener() {
        vHandler = new Handler();
        vRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Both conditions are needed: the menu must have been created by the base
                    // activity, and a selfie must be waiting.
                    if (mMenuCreated && mHasBatida){
                        enviarbBatidasInternal();
                    }
                });
                vHandler.postDelayed(this,
                        1000);
            }
        };
        vHandler.postDelayed(vRunnable,
                1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // CameraActivity returns the absolute path of the photo it wrote under this extra.
                String _filePath = data.getStringExtra("file_absolute_path");
                String base64 = "";
                try {
                    Bitmap amp = BitmapFactory.decodeFile(_filePath, new BitmapFactory.Options());

                    int orientation = getResources().getConfiguration().orientation;
                    WindowManager display = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int rotation = display.getDefaultDisplay().getRotation();
                    // Screen rotation maps to a correction angle: ROTATION_0 gives -90,
                    // ROTATION_90 gives 0, ROTATION_180 gives 90 and ROTATION_270 gives -180.
                    int rotationAngle = 0;
                    switch(rotation){
                        case Surface.ROTATION_0:
                            System.out.println("SCREEN_ORIENTATION_LANDSCAPE de pé ");
                            rotationAngle = -90;
                            break;
                        case Surface.ROTATION_90:
                            System.out.println("SCREEN_ORIENTATION_REVERSE_PORTRAIT VIRADO PARA ESQUERDA");
                            break;
                        case Surface.ROTATION_180:
                            System.out.println("SCREEN_ORIENTATION_REVERSE_LANDSCAPE PONTA CABEÇA");
                            rotationAngle = 90;
                            break;
                        case Surface.ROTATION_270:
                            System.out.println("SCREEN_ORIENTATION_PORTRAIT VIRADO PARA DIREITA");
                            rotationAngle = -180;
                            break;
                    }


                    Matrix matrix = new Matrix();
                    // Rotation is applied first and mirroring second. createBitmap sizes its
                    // result to the transformed bounds, so a 640x480 photo turned by -90 becomes
                    // 480x640 and is not downscaled, since 480 is not above 500.
                    matrix.setRotate(rotationAngle, amp.getWidth(), amp.getHeight());
                    matrix.postScale(-1, 1, amp.getWidth() / 2f, amp.getHeight() / 2f);

                    Bitmap bitmap = Bitmap.createBitmap(amp, 0, 0, amp.getWidth(), amp.getHeight(), matrix, true);

                    if (bitmap.getWidth() > 500 )
                         bitmap = Bitmap.createScaledBitmap(bitmap, 500, (500 * bitmap.getHeight()) / bitmap.getWidth(), true);

                    base64 = FuncoesUteis.getBitmapBase64(bitmap);
                    mRepnBatida.setSelf(base64);
                    // This branch does not save directly; the poller sees the flag within about a
                    // second and calls enviarbBatidasInternal.
                    mHasBatida = true;
                    // The temporary photo is deleted once encoded; the log line is written only if
                    // the delete succeeded.
                    File fdelete = new File(_filePath);
                    if (fdelete.delete()) {
                        Log.d("FOTO_DELETED", "onActivityResult: Foto deletada");
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // base64 is still empty here when decoding failed.
                Log.d("BITMAP_BASE64", base64);
            }
            // After a successful card scan, a selfie is requested if configured; otherwise the
            // punch is saved and sent at once.
            if (requestCode == REQUEST_QR_CODE) {
                if (mRelogio.getMobileCapturaSelf()) {
                    dispatchTakePictureIntent();
                } else {
                    enviarbBatidasInternal();
                }
            }
        } else {
            finishAndReturn();
        }
    }

    /**
     * Always reports RESULT_OK with an empty intent, including after a cancelled step.
     */
    private void finishAndReturn() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * The flag is cleared before Save so that the poller cannot trigger a second send, even if
     * Save throws.
     */
    private void enviarbBatidasInternal() {
        try {
            mHasBatida = false;
            mRepnBatida.Save();
            enviarBatidas();
        }
        catch (Exception e){
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the file-system path of a media content Uri by reading the DATA column of the first
     * row returned by managedQuery. An empty result makes getString throw.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * CameraActivity reports the saved photo path back through onActivityResult under
     * REQUEST_IMAGE_CAPTURE.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    private void dispatchQrCodeReaderIntent() {
        Intent takePictureIntent = new Intent(this, QRCodeCaptureActivity.class);
        // The scanner receives the card code of the punch's employee under the key
        // "qr_code_codigo_cartao".
        takePictureIntent.putExtra("qr_code_codigo_cartao", mRepnBatida.getFuncionario().getCodigoCartao());
        startActivityForResult(takePictureIntent, REQUEST_QR_CODE);
    }

    /**
     * Loads the employee photo and binds the text labels to the punch and the loaded records.
     */
    private void dataBinding(){


        ShapeableImageView picture = (ShapeableImageView) findViewById(R.id.imageViewArredondado);

        // The photo address is built from the configured user and the employee id, so employee 42
        // ends in "/imagens/42.jpg".
        String url = "http://imagensmobile.vendor.example/ponto/" + getConfig().Usuario + "/imagens/" + mRepnBatida.getFuncionarioInteger() + ".jpg";

        // The same camera drawable is shown while loading and when the photo cannot be fetched.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_camera_take_recon)
                .error(R.drawable.ic_camera_take_recon)
                .into(picture);

        // One-way bindings copy each named property into the view's Text, converted with toString;
        // edits in the view do not flow back.
        UiBinder.bind(this, R.id.ConfirmacaoBatida_UUID, "Text", mRepnBatida, "NsrMobile", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_DataHora, "Text", mRepnBatida, "HoraFormatada", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_NomeFuncionario, "Text", mCadastroPontoFuncionario, "RazaoSocial", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_PIS, "Text", mCadastroPontoFuncionario, "PisStr", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_Empresa, "Text", mCadastroPontoEmpresa, "RazaoSocial", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_CNPJ, "Text", mCadastroPontoEmpresa, "CnpjCPF", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(this, R.id.ConfirmacaoBatida_Endereco, "Text", mCadastroPontoEndreco, "EnderecoCompleto", BindingMode.ONE_WAY, new ToStringConverter());
    }

    /**
     * Signals the start of sending on the shared replication controller, then goes on to printing,
     * which always continues into enviarBatidasHandler.
     */
    public void enviarBatidas() throws Exception {
        ControleReplicacaoEnvioRegistro.getInstance().onStartEvent();
        printComprovante();
    }


    /**
     * Runs two queued tasks in order, each handing over with runNextTask: first the start event,
     * then the email and replication step. Replication uses a fresh controller instance, while the
     * start and success events go to the shared singleton.
     */
    public void enviarBatidasHandler()  {
        final ControleReplicacaoEnvioRegistro mControleReplicacaoEnvioRegistro = new ControleReplicacaoEnvioRegistro();
        TaskQueue.executeTaskQueue(new TaskQueue.Listener(){

            @Override
            public void onErro(Exception e) {

            }

            @Override
            public void onSucesso() {

            }
        }, new TaskQueue.Task() {
            @Override
            public void onExecute() throws Exception {
                ControleReplicacaoEnvioRegistro.getInstance().onStartEvent();
                runNextTask();
            }
        }, new TaskQueue.Task() {
            @Override
            public void onExecute() throws Exception {

                // When offline, the screen is scheduled to close, the shared controller is told it
                // succeeded, and the queue advances with no email or sync.
                if (FuncoesUteis.isConnectedToNetWork(ConfirmacaoBatidaActivity.this)) {
                    /*Verifica se está enviando email*/
                    if (EnvioEmailBatidaControle.getInstance().getSendingMail()) {
                        runNextTask();
                        return;
                    }
                    // The flag is raised before handing work to the executor, and it is lowered
                    // after sendEmail whether or not a RuntimeException escaped.
                    EnvioEmailBatidaControle.getInstance().setSendingMail(true);
                    executor.execute(() -> {
                        try {
                            sendEmail(mRepnBatida);
                        } catch (RuntimeException e) {
                            Log.d("ERROR", String.valueOf(e.getMessage()));
                        }
                        EnvioEmailBatidaControle.getInstance().setSendingMail(false);
                        // Back on the main thread, the close is scheduled three seconds out, and
                        // replication starts only if the device is still online.
                        mainHandler.post(() -> {
                            // UI Thread work here
                            timeToClose();
                            if (FuncoesUteis.isConnectedToNetWork(ConfirmacaoBatidaActivity.this)) {
                                // Clears earlier lists, collects the pending records, enables
                                // error display and registers this activity as listener before
                                // execution.
                                mControleReplicacaoEnvioRegistro.clearRegistros();
                                mControleReplicacaoEnvioRegistro.clearRegistrosRecalculo();
                                mControleReplicacaoEnvioRegistro.BuscaRegistros();
                                mControleReplicacaoEnvioRegistro.setShowError(true);
                                mControleReplicacaoEnvioRegistro.addListener(ConfirmacaoBatidaActivity.this);
                                mControleReplicacaoEnvioRegistro.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                                    @Override
                                    public void OnSucesso() {
                                        try {
                                            // After a successful sync, the selfie column is
                                            // emptied on every row with a positive id; any SQL
                                            // error is ignored.
                                            BaseDados.getInstance().execRawSQL("UPDATE REPN_BATIDA SET SELF = NULL WHERE _ID > 0;");
                                        } catch (Exception e) {

                                        }
                                        try {
                                            // Stores the current last change id for later use,
                                            // falling back to 0 when it cannot be read.
                                            FuncoesUteis.setIntegerSharedPreferences(ULTIMO_ID_CHANGE, BaseDados.getInstance().getUltimoIDChangeDataBase());
                                        } catch (Exception e) {
                                            FuncoesUteis.setIntegerSharedPreferences(ULTIMO_ID_CHANGE, 0);
                                        }

                                        // Both the success and error callbacks advance the queue
                                        // on the main thread, so the queue finishes either way.
                                        mainHandler.post(()-> {
                                            runNextTask();
                                        });

                                    }

                                    @Override
                                    public void OnErro(String mensagem) {
                                        mainHandler.post(()-> {
                                            runNextTask();
                                        });
                                    }
                                });
                                // Starts the replication that was set up above.
                                mControleReplicacaoEnvioRegistro.execute();
                            } else {
                                runNextTask();
                            }
                        });
                    });
                } else {
                    timeToClose();
                    ControleReplicacaoEnvioRegistro.getInstance().onSucess();
                    runNextTask();
                }
            }
        });
    }

    /**
     * Writes the text to a file under the app's external Downloads files folder, in the
     * "futura_ponto_batidas" subfolder. It returns the file's absolute path, or null if writing
     * fails; an existing file with the same name is overwritten.
     */
    public String writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody){
        File file = new File(mcoContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/futura_ponto_batidas");
        if (!file.exists()) {
            file.mkdir();
        }
        try {

            File gpxfile = new File(file, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            try {
                writer.write(sBody);
                writer.flush();
            } finally {
                // The writer is closed even when write or flush throws.
                writer.close();
            }
            return gpxfile.getAbsolutePath();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Two-phase shutdown: new tasks are refused, running work gets up to 3 seconds, and then it is
     * interrupted. Because onDestroy calls this, the main thread can wait that long.
     */
    private void shutdownExecutor() {
        executor.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                executor.shutdownNow(); // Cancel currently executing tasks
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            executor.shutdownNow();
        }
    }


    /**
     * Sends the confirmation email only when the punch asks for it, the device is online and the
     * employee has a non-blank address. The parameter shadows the field; the subject reads the
     * field through this, and the only caller passes that same object.
     */
    private void sendEmail(RepnBatida mRepnBatida){
        String Anexo = null;
        if (mRepnBatida.getEnviarEmail() && FuncoesUteis.isConnectedToNetWork(ConfirmacaoBatidaActivity.this)) {
            if (mRepnBatida.getFuncionario().getEmail() != null && !mRepnBatida.getFuncionario().getEmail().trim().equals("")) {
                try {
                    // Exports this employee's records for this device over the single punch date,
                    // from that date to that same date.
                    String doc = RepnBatidaDB.getInstance().exportBatida(mRepnBatida.getREP(), mRepnBatida.getData(), mRepnBatida.getData(), mRepnBatida.getFuncionarioInteger());
                    // The export is Base64-encoded before the emptiness check; an empty export
                    // produces no attachment file.
                    String base64 = Base64.encodeToString(doc.getBytes(), Base64.DEFAULT);
                    if (!doc.equals("")) {
                        // The file name joins the trade name, with spaces turned into underscores,
                        // to the NSR: "Ana Souza" with NSR 17 gives "Ana_Souza17_batida.repn".
                        Anexo = writeFileOnInternalStorage(ConfirmacaoBatidaActivity.this, mRepnBatida.getFuncionario().getFantasia().replace(" ", "_") + mRepnBatida.getNsrMobile() + "_batida.repn", base64);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inline-styled HTML body showing the employee name, the recorded date and time,
                // and the punch identifier.
                String Email_template = "   <html>                                                                                                                                                                                            <head>                                                                                                                                                                                                  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">                                                                                                                               <title> Comprovante de Registro de Ponto</title>                                                                                                                                              </head>                                                                                                                                                                                               <body style=\"font-family: Arial, sans-serif; color: black; background:#F8F9FA;\">                                                                                                                       <table width=\"100%\" height=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">                                                                                                <tr>                                                                                                                                                                                                    <td>                                                                                                                                                                                                    <table width=\"480\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"background:#ffffff;border:1px solid #DEE2E6;\" >                                                            <tr>                                                                                                                                                                                                    <td width=\"480\" height=\"198\">                                                                                                                                                                           <img src=\"http://www.vendor.example/emaillogo.png\" alt=\"Acme Instalador\" width=\"480\" height=\"198\" border=\"0\" style=\"display:block;\">                      </td>                                                                                                                                                                                               </tr>                                                                                                                                                                                                 <tr>                                                                                                                                                                                                    <td width=\"480\" height=\"64\"></td>                                                                                                                                                                   </tr>                                                                                                                                                                                                 <tr>                                                                                                                                                                                                    <td>                                                                                                                                                                                                    <table width=\"480\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">                                                                                                                           <tr>                                                                                                                                                                                                    <td width=\"48\" height=\"156\"></td>                                                                                                                                                                     <td width=\"384\" height=\"156\" style=\"text-align:center;\">                                                                                                                                                <p style=\"font-size:16px; line-height:16px; margin:0 0 16px 0; padding:0; color:#495057;\">Funcionario</p>                                                                                     <p style=\"font-size:32px; font-weight:bold; line-height:32px; margin:0 0 64px 0; padding:0; color:#212529;\"> " + mRepnBatida.getFuncionario().getRazaoSocial() + " </p>                                                               <p style=\"font-size:16px; line-height:16px; margin:0 0 16px 0; padding:0; color:#495057;\">Data/Hora Registrada</p>                                                                                     <p style=\"font-size:32px; font-weight:bold; line-height:32px; margin:0 0 64px 0; padding:0; color:#212529;\">" + mRepnBatida.getDataFormatada() + " " + mRepnBatida.getHoraFormatada() + " </p>                                                               <p style=\"font-size:16px; line-height:16px; margin:0 0 16px 0; padding:0; color:#495057;\">Identificador da Batida</p>                                                                                     <p style=\"font-size:32px; font-weight:bold; line-height:32px; margin:0 0 64px 0; padding:0; color:#212529;\"> " + mRepnBatida.getNsrMobile() + " </p>                                                             </td>                                                                                                                                                                                                 <td width=\"48\" height=\"156\"></td>                                                                                                                                                                   </tr>                                                                                                                                                                                               </table>                                                                                                                                                                                            </td>                                                                                                                                                                                               </tr>                                                                                                                                                                                                 <tr>                                                                                                                                                                                                    <td width=\"480\" height=\"48\"></td>                                                                                                                                                                   </tr>                                                                                                                                                                                               </table>                                                                                                                                                                                            </td>                                                                                                                                                                                               </tr>                                                                                                                                                                                               </table>                                                                                                                                                                                            </body>                                                                                                                                                                                             </html>                                                                                                                                                                                            ";


                try {
                    EmailEnvio email = new EmailEnvio(mRelogio.getEmailConfig());
                    // The sender comes from the clock's email settings, and the selfie and the
                    // optional attachment path go out with the message.
                    email.sendMail("Comprovante de ponto " + this.mRepnBatida.getDataFormatada() + " " + this.mRepnBatida.getHoraFormatada(), Email_template, mRelogio.getEmailConfig().getEmail(), mRepnBatida.getFuncionario().getEmail(), mRepnBatida.getSelf(), Anexo);
                    // On success the send flag is cleared and persisted; on failure it is set back
                    // to true only in memory.
                    mRepnBatida.setEnviarEmail(false);
                    mRepnBatida.Save(false);
                } catch (Exception e) {
                    mRepnBatida.setEnviarEmail(true);
                    Log.d("ERROR", e.getMessage());
                }
            }
        }
    }

    /**
     * When receipt printing is enabled, the printer is built from the configured Bluetooth name
     * and type, and the receipt is printed in a background task. Success, failure and a Bluetooth
     * failure each lead into enviarBatidasHandler.
     */
    private void printComprovante() throws Exception {
        if  (mRelogio.getMobileImprime()){
            CustomAsyncTask.execute(this, getString(R.string.imprimindo), new CustomAsyncTask.CustomAsyncTaskListener(){

                @Override
                public void onPreExecute() {
                }

                @Override
                public void doInBackground() throws Exception {
                    BluetoothPrinter printer = BluetoothPrinterBuilder.getInstance()
                            .setActivity(ConfirmacaoBatidaActivity.this)
                            .setDeviceName(mRelogio.getImpressoraBluetoothNome())
                            .setPrinterDeviceType(mRelogio.getImpressoraBluetoothTipo())
                            .setPrinterDeviceListener(new BluetoothPrinter.BluetoothPrinterListener() {

                                @Override
                                public void onBluetoothFail(String mensagem) {
                                    Log.d("ERROR", mensagem);
                                    enviarBatidasHandler();
                                }

                                @Override
                                public void onSucesso() {

                                }
                            }).build();

                    BluetoothPrinterComprovantePonto printerComprovante = new BluetoothPrinterComprovantePonto(printer, mRepnBatida);
                    printerComprovante.print();
                }
                @Override
                public void onSucesso() {
                    enviarBatidasHandler();
                }

                @Override
                public void onErro(Exception e) {
                    enviarBatidasHandler();
                }

                @Override
                public void onPostExecute() throws Exception {
                }
            });
        }
        else{
            // With printing disabled, the flow goes straight to email and replication.
            enviarBatidasHandler();
        }
    }

    /**
     * Closes the screen three seconds after the call. new Handler() uses the calling thread's
     * looper, and runOnUiThread makes sure finishAndReturn runs on the UI thread.
     */
    public void timeToClose() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        finishAndReturn();
                    }
                });
            }
        }, 3000
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the one-second poller so that it no longer runs against a destroyed activity.
        if (vHandler != null && vRunnable != null)
            vHandler.removeCallbacks(vRunnable);

        shutdownExecutor();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // mMenu is filled by the base class's menu creation, so super must run first; returning
        // true keeps the menu shown.
        mMenu.findItem(R.id.menu_configuracoes).setVisible(false);
        return true;
    }

    @Override
    public int getLayoutId() {
        // The base activity inflates this layout, so the bound view ids must exist in it.
        return R.layout.activity_confirmacao_batida;
    }

    /**
     * Reads the configuration from the application singleton, cast to
     * FuturaMobilePontoApplication; its Usuario value forms part of the photo address.
     */
    public ReplicadorConfig getConfig(){
        return ((FuturaMobilePontoApplication)MobileApp.getInstance()).getConfig();
    }
}
