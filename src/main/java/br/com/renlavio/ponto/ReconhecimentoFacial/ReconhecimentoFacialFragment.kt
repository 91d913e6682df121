/*
 * Drives a camera screen that previews the front camera, samples frames for face analysis and,
 * once an employee is recognized, opens ConfirmacaoBatidaActivity with the data for a time punch.
 * Frames go from CameraX to the analyzer on a single background executor, which throttles them,
 * rotates them into frameBitmap and passes each accepted ImageProxy to analyzeFrame in a
 * coroutine. The lifecycle sets things up in order: onCreate builds mRepn and the sounds,
 * onCreateView reads the countdown length, onStart finds the preview and overlay views, and
 * onResume starts the clock and the camera. stopCamera reverses startCamera and clears
 * isProcessing and isCameraActive.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa
import br.com.renlavio.ponto.Cadastro.CadastroPontoEndereco
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario
import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.Camera2.FonteCamera
import br.com.renlavio.ponto.CadastroReconhecimentoFacial.CadastroReconhecimentoFacialActivity
import br.com.renlavio.ponto.Funcoes.GPSTracker
import br.com.renlavio.ponto.MainActivity
import br.com.renlavio.ponto.R
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity

import com.google.android.material.button.MaterialButton

import futura.android.mensage.br.MensagemView

import melbeTec.model.geral.CadastroEndereco

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment holding the camera preview, countdown and recognition hand-off. It expects a
 * MainActivity host: onStart force-casts the activity, so any other host throws there.
 */
@Suppress(
    names = *["COMPATIBILITY_WARNING", "UNCHECKED_CAST", "RemoveToStringInStringTemplate", "PublicApiImplicitType", "RemoveRedundantQualifierName", "RemoveExplicitTypeArguments", "CascadeIf", "FoldInitializerAndIfToElvis"])
class ReconhecimentoFacialFragment : Fragment() {
    private lateinit var previewView: PreviewView
    private lateinit var boundingBoxOverlay: BoundingBoxOverlay
    /**
     * Replaced by a fresh single-thread executor on every startCamera, because stopCamera shuts it
     * down and a shut-down executor accepts no new work.
     */
    private var cameraExecutor = Executors.newSingleThreadExecutor()
    /**
     * ReconhecimentoFacialViewModelFactory builds the person and image-vector use cases for
     * ReconhecimentoFacialViewModel; viewModels scopes the instance to this fragment.
     */
    private val viewModel: ReconhecimentoFacialViewModel by viewModels {
        ReconhecimentoFacialViewModelFactory(this)
    }
    /**
     * Main-thread handler that reposts runnableHora once per second.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created in onCreate and filled from the REPN table in onCreateView; its settings drive the
     * countdown length, sounds, GPS capture and company checks.
     */
    private lateinit var mRepn: Repn
    /**
     * Set by processRecognizedFace from the service address it loads, and sent with the punch.
     */
    private var mEndPrestacaoServicoID: Int = 0
    /**
     * Orientation read in onCreate to lock the activity in its current orientation until
     * onDestroyView releases it.
     */
    private var savedOrientation: Int? = null

    /**
     * Rotation applied to every frame, built from the first frame's rotationDegrees after each
     * startCamera; for example 270 degrees turns a 1280x720 buffer into a 720x1280 bitmap.
     */
    private var imageTransform: Matrix = Matrix()
    private var overlayWidth: Int = 0
    /**
     * Maps rotated-frame coordinates to rootView coordinates; built once per camera start inside
     * the analyzer.
     */
    private var boundingBoxTransform: Matrix = Matrix()
    /**
     * Latest rotated frame, rewritten on the analyzer thread for each accepted image.
     */
    private lateinit var frameBitmap: Bitmap
    private var rootView: View? = null
    /**
     * Countdown length in milliseconds; the 3000 default is replaced in onCreateView from
     * mRepn.mobileTempoContador.
     */
    private var FACE_DETECTION_TIMEOUT: Long = 3000
    private lateinit var soundPool: SoundPool
    /**
     * While true, each countdown tick beeps if sound effects are on; processRecognizedFace sets it
     * false and onViewCreated sets it true again.
     */
    private var useContador: Boolean = true
    /**
     * Sample ids returned by SoundPool.load in onCreate and passed to play.
     */
    private var soundBeep: Int = 0
    private var soundCamera: Int = 0


    private var countDownTimer: CountDownTimer? = null

    private var lastFaceDetectedTime: Long = 0
    /**
     * Keeps at most one frame in flight: the analyzer sets it and drops frames while it is set;
     * stopCamera clears it.
     */
    private var isProcessing = false
    /**
     * Recognition tracking state, cleared by hideCameraRunnable and after a punch is started.
     */
    private var lastRecognizedPerson: ImageVectorUseCase.FaceRecognitionResult? = null
    private var consecutiveRecognitions = 0
    private var lastCandidatePersonID: Long = 0L
    private var missingFramesCount = 0
    private var confirmedFrame: Bitmap? = null

    /**
     * Separate main-thread handler whose pending callbacks onPause removes, leaving the clock
     * handler running.
     */
    private val handlerCamera: Handler = Handler(Looper.getMainLooper())
    /**
     * Lens required by startCamera's selector; front camera by default.
     */
    private var cameraFacing = CameraSelector.LENS_FACING_FRONT
    /**
     * Stops the camera, then clears recognition state and the frame throttle and asks MainActivity
     * to hide the camera. The reset runs only when stopCamera invokes its callback, that is, only
     * if the camera was active.
     */
    private val hideCameraRunnable: Runnable = Runnable {
        stopCamera {
            lastRecognizedPerson = null
            missingFramesCount = 0
            consecutiveRecognitions = 0
            lastAnalyzedTime = 0
            confirmedFrame = null as Bitmap?
            (activity as? MainActivity)?.onEscondeCamera()
        }
    }
    /**
     * Set true inside startCamera's provider listener and false in stopCamera; both methods return
     * early based on it.
     */
    private var isCameraActive = false
    /**
     * Both cleared by startCamera so the two transforms are rebuilt from the first frame after
     * each start.
     */
    private var isImageTransformedInitialized = false
    private var isBoundingBoxTransformedInitialized = false
    /**
     * Stops startCountdown from creating overlapping timers; cleared in onFinish.
     */
    private var isCountdownRunning = false


    /**
     * Runs on cameraExecutor for every frame CameraX delivers.
     */
    private val analyzer = ImageAnalysis.Analyzer { image ->

        //PROCESSA NO MAXIMO UMA IMAGEM A CADA 200mlSEGUNDOS
        val currentTime = System.currentTimeMillis()
        // Throttle: with analysisInterval 200, a frame at 1150 ms after one accepted at 1000 ms is
        // closed and dropped, while one at 1200 ms is accepted. Dropped frames must be closed,
        // since with KEEP_ONLY_LATEST CameraX delivers nothing new until the current image is
        // closed.
        if (currentTime - lastAnalyzedTime < analysisInterval) {
            image.close()
            return@Analyzer
        } else {
            lastAnalyzedTime = currentTime
        }

        // Drops frames while an earlier one is still being processed.
        if (isProcessing) {
            image.close()

            return@Analyzer
        }

        isProcessing = true

        // Plane 0 carries RGBA pixels because startCamera requests OUTPUT_IMAGE_FORMAT_RGBA_8888,
        // so an ARGB_8888 bitmap of the image size takes them directly.
        frameBitmap = Bitmap.createBitmap(
            image.width,
            image.height,
            Bitmap.Config.ARGB_8888
        )
        frameBitmap.copyPixelsFromBuffer(image.planes[0].buffer)

        if (!isImageTransformedInitialized) {
            imageTransform = Matrix().apply {
                postRotate(image.imageInfo.rotationDegrees.toFloat())
            }

            isImageTransformedInitialized = true
        }

        // Applies imageTransform to make an upright copy; width and height swap for 90 or 270
        // degrees.
        frameBitmap = Bitmap.createBitmap(
            frameBitmap,

            0, 0, frameBitmap.width, frameBitmap.height, imageTransform, false
        )


        // Built from the rotated frame size: with rootView 1080x1920 and a 720x1280 frame both
        // scale factors are 1.5, then postScale(-1, 1) mirrors x about the view centre so x
        // becomes 1080 minus x, matching the mirrored front-camera preview.
        if (!isBoundingBoxTransformedInitialized) {
            boundingBoxTransform = Matrix().apply {

                setRotate(image.imageInfo.rotationDegrees.toFloat())
                setScale(
                    rootView!!.measuredWidth.toFloat() / frameBitmap.width,
                    rootView!!.measuredHeight.toFloat() / frameBitmap.height
                )
                postScale(-1f, 1f,rootView!!.measuredWidth/2f,rootView!!.measuredHeight/2f)
            }

            isBoundingBoxTransformedInitialized = true
        }


        // The ImageProxy is passed on unclosed; lifecycleScope runs the coroutine on the main
        // thread and cancels it when the fragment is destroyed.
        lifecycleScope.launch {
            analyzeFrame(image)
        }


    }

    /**
     * Recognizes the faces of frameBitmap, confirms a person after consecutive frames (at once when the
     * countdown is 0), then updates the screen on the main thread and closes the frame.
     */
    private suspend fun analyzeFrame(image: ImageProxy) {
        // Analisa o frame atual: reconhece rostos, confirma a pessoa após frames consecutivos
        // e atualiza a interface na thread principal.
        val predictions = viewModel.getImageVectorUseCase().getNearestPersonName(frameBitmap)
        val detectedPerson = predictions.firstOrNull{ it.personID != 0L }

        // Verificação estável do reconhecimento
        if (detectedPerson != null) {
            if ((lastRecognizedPerson != null && lastRecognizedPerson!!.personID != detectedPerson.personID)
                || (consecutiveRecognitions > 0 && lastCandidatePersonID != detectedPerson.personID)) {
                // Pessoa diferente detectada, reinicia
                lastRecognizedPerson = null
                consecutiveRecognitions = 1
                missingFramesCount = 0
            } else {
                // É a mesma pessoa ou a primeira detecção
                consecutiveRecognitions++
                if (FACE_DETECTION_TIMEOUT == 0L || consecutiveRecognitions >= 3) {
                    lastRecognizedPerson = detectedPerson
                    // Salva o frame exato em que o reconhecimento foi confirmado
                    confirmedFrame = frameBitmap.copy(frameBitmap.config!!, false)
                    missingFramesCount = 0
                }
            }
            lastCandidatePersonID = detectedPerson.personID
        } else {
            // NENHUMA PESSOA RECONHECIDA NESTE FRAME
            if (lastRecognizedPerson != null) {
                // Temos um reconhecimento válido, mas a pessoa não foi reconhecida neste frame.
                missingFramesCount++
                if (missingFramesCount > 2) {
                    // Excedeu a tolerância, o usuário se afastou. Reinicia o ciclo.
                    lastRecognizedPerson = null
                    consecutiveRecognitions = 0
                    missingFramesCount = 0
                }
            } else {
                // Não havia reconhecimento anterior e nada foi reconhecido.
                consecutiveRecognitions = 0
            }
        }

        val finalRecognizedPerson = lastRecognizedPerson

        withContext(Dispatchers.Main) {
            val shouldShowRegisterButton = finalRecognizedPerson == null
            if(shouldShowRegisterButton){
                countDownTimer?.cancel()
                isCountdownRunning = false
                rootView?.findViewById<TextView>(R.id.tv_countdown)?.visibility = View.GONE
                rootView?.findViewById<MaterialButton>(R.id.button_cadastrar_reconhecimento)?.visibility =
                    View.VISIBLE
            } else {
                rootView?.findViewById<MaterialButton>(R.id.button_cadastrar_reconhecimento)?.visibility =
                    View.GONE
                if (!isCountdownRunning){
                    if (FACE_DETECTION_TIMEOUT > 0L){
                        startCountdown {
                            processRecognizedFace(
                                finalRecognizedPerson!!.personID,
                                finalRecognizedPerson.personName,
                                confirmedFrame ?: frameBitmap, // Usa o frame guardado ou o atual se for nulo
                                finalRecognizedPerson.score
                            )
                        }
                    } else {
                        processRecognizedFace(
                            finalRecognizedPerson!!.personID,
                            finalRecognizedPerson.personName,
                            confirmedFrame ?: frameBitmap, // Usa o frame guardado ou o atual se for nulo
                            finalRecognizedPerson.score
                        )
                    }
                }
            }

            val cores = mutableListOf<ReconhecimentoFacialFragment.Prediction>()
            for(p in predictions) {
                var nome = p.personName
                if (p.personID == 0L && finalRecognizedPerson != null)
                    nome = finalRecognizedPerson.personName

                val rectF = RectF(p.location)
                boundingBoxTransform.mapRect(rectF)

                cores.add(ReconhecimentoFacialFragment.Prediction(rectF, nome))
            }

            drawBoundingBoxes(cores)

            if (cores.isNotEmpty()) {
                // Se o timeout foi excedido desde a última detecção, cancela a ocultação agendada da câmera.
                if (System.currentTimeMillis() - lastFaceDetectedTime > FACE_DETECTION_TIMEOUT)
                    handlerCamera.removeCallbacks(hideCameraRunnable)
                lastFaceDetectedTime = System.currentTimeMillis()
            } else {
                // Se NENHUM rosto está visível E o tempo de carência passou, agenda a ocultação.
                if (System.currentTimeMillis() - lastFaceDetectedTime > FACE_DETECTION_TIMEOUT) {
                    countDownTimer?.cancel()
                    isCountdownRunning = false
                    handlerCamera.postDelayed(
                        hideCameraRunnable,
                        FACE_DETECTION_TIMEOUT
                    )
                }
            }

            isProcessing = false
        }

        // Continua processamento de imagem apenas se toda a análise estiver completa.
        image.close()
    }

    /**
     * Zeroed when the camera stops, so the first frame after a restart always passes the throttle.
     */
    private var lastAnalyzedTime: Long = 0
    private val analysisInterval: Long = 200


    /**
     * Refreshes the date and time labels every second and stops reposting once the fragment is no
     * longer added. The formatted text is split on commas into weekday, day and month, year with a
     * trailing space, and time with a leading space; the space between day and month becomes a
     * slash.
     */
    private val runnableHora = object : Runnable {
        override fun run() {
            if (isAdded) {
                viewModel.updateDeviceTime(Calendar.getInstance().time)
                val sdf = SimpleDateFormat("EEEE,d MMM,yyyy , HH:mm:ss", Locale.getDefault())
                val currentDateAndTime: String = sdf.format(viewModel.getDeviceTime().value!!)
                val dataTotal: List<String> = currentDateAndTime.split(",")
                val data: String = dataTotal[1]
                val dataSemana: String = dataTotal[0]
                val dataAno: String = dataTotal[2]
                val hora: String = dataTotal[3]
                rootView?.findViewById<TextView>(R.id.tv_Data)?.text =
                    dataSemana + ", " + data.replace(" ", "/") + "/" + dataAno
                rootView?.findViewById<TextView>(R.id.tv_DataHora)?.text = hora
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Box and label passed to the overlay by drawBoundingBoxes.
     */
    data class Prediction(
        val bbox: RectF,
        val label: String
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /**
         * onCreate has already run here, so mRepn exists. The when covers every TMP value, mapping
         * the setting to 0 to 5 seconds; TMP_0 gives 0, which keeps the countdown text hidden.
         */
        mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf<String>())
        FACE_DETECTION_TIMEOUT =
            when (mRepn.mobileTempoContador) {
                (Repn.RepTempoContador.TMP_5) -> 5000L
                (Repn.RepTempoContador.TMP_4) -> 4000L
                (Repn.RepTempoContador.TMP_3) -> 3000L
                (Repn.RepTempoContador.TMP_2) -> 2000L
                (Repn.RepTempoContador.TMP_1) -> 1000L
                (Repn.RepTempoContador.TMP_0) -> 0L
            }

        val layoutRes: Int = R.layout.fragment_facial_register

        rootView = inflater.inflate(
            layoutRes,
            container, false
        )
        return rootView
    }

    /**
     * Locks the activity to the orientation it has on creation (other values leave it unchanged)
     * and prepares the sound effects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRepn = Repn()


        // Captura a orientação atual e a salva
        savedOrientation = resources.configuration.orientation

        // Define a orientação com base na orientação atual
        if (savedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Se a orientação atual for retrato, define a tela para retrato (vertical)
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (savedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Se a orientação atual for paisagem, define a tela para paisagem (horizontal)
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val audioAttributes  = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_GAME
            )
            .build()

         // Up to five sounds at once; load is asynchronous, so a play issued before a sample
         // finishes loading makes no sound.
         soundPool  = SoundPool.Builder()
            .setMaxStreams(5) // Número máximo de sons que podem tocar simultaneamente
            .setAudioAttributes(audioAttributes)
            .build()

         soundBeep = soundPool.load(requireContext(), R.raw.beep, 1)
         soundCamera = soundPool.load(requireContext(), R.raw.camera, 1)


    }

    /**
     * Stops analysis and unbinds every camera use case, then calls onStopped on the main thread.
     * When the camera is not active it does nothing and never calls onStopped, so callers'
     * follow-ups such as navigating or hiding the camera only happen after a real stop. Errors are
     * logged and onStopped still runs.
     */
    fun stopCamera(onStopped: (() -> Unit)? = null) {
        try {
            if (isCameraActive) {
                isProcessing = false // Bloqueia o processamento de quadros
                isCameraActive = false // Atualiza o estado da câmera

                // Verifica se o executor não foi encerrado
                if (!cameraExecutor.isShutdown) {
                    // Already queued frames may still finish, but the analyzer gets no new work,
                    // so startCamera must create a new executor.
                    cameraExecutor.shutdown() // Encerra o executor de processamento
                }

                // Obtém o provedor de câmera
                val cameraProviderFuture = FonteCamera.getInstance(requireContext())
                // The unbind runs on the main executor once the provider future completes.
                cameraProviderFuture.addListener({
                    try {
                        val cameraProvider = cameraProviderFuture.get()
                        cameraProvider.unbindAll() // Desvincula todos os casos de uso da câmera

                        Log.d("CameraState", "Câmera desligada com sucesso")

                        // Chama a função de callback após parar a câmera
                        onStopped?.invoke()
                    } catch (e: Exception) {
                        Log.e("CameraError", "Erro ao desligar a câmera", e)

                        // Chama o callback mesmo em caso de erro
                        onStopped?.invoke()
                    }
                }, ContextCompat.getMainExecutor(requireContext()))
            }
        } catch (e: Exception) {
            Log.e("CameraError", "Erro inesperado ao parar a câmera", e)

            // Chama o callback mesmo em caso de erro
            onStopped?.invoke()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-enables countdown beeps each time the view is created.
        useContador = true


        // Configura os listeners dos botões
        view.findViewById<MaterialButton>(R.id.button_cadastrar_reconhecimento).setOnClickListener {
            // Para a câmera e aguarda a conclusão antes de navegar
            stopCamera {
                activity?.runOnUiThread {
                    if (isAdded) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                CadastroReconhecimentoFacialActivity::class.java
                            )
                        )
                    }
                }
            }
        }

        view.findViewById<MaterialButton>(R.id.button_cadastrar_normal).setOnClickListener {
            // Hands control back to MainActivity once the camera is stopped.
            stopCamera {

                (getActivity() as? MainActivity)?.onEscondeCameraComTimer()

            }
        }

        // Hides the soft keyboard using the focused view's window token; with no focused view
        // nothing is hidden.
        val imm = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val currentFocus: View? = requireActivity().currentFocus
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }


    /**
     * Binds preview and RGBA analysis to viewLifecycleOwner, so CameraX also stops them when the
     * view is destroyed. previewView must already be set, which onStart does before onResume calls
     * this.
     */
    private fun startCamera() {

        if (isCameraActive) return // Evita iniciar a câmera se já estiver ativa

        // Encerra o executor anterior e cria um novo
        if (!cameraExecutor.isShutdown) {
            // shutdownNow interrupts any frame still being analysed on the old executor before the
            // new one takes over.
            cameraExecutor.shutdownNow()
        }
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Forces both transforms to be recomputed from the first frame of this session.
        isImageTransformedInitialized = false
        isBoundingBoxTransformedInitialized = false

        // Setup runs on the main thread once the provider is ready.
        val cameraProviderFuture = FonteCamera.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(cameraFacing) // Usa a câmera frontal
                .build()

            // 16:9 frames in RGBA, keeping only the newest so a slow analyzer never queues stale
            // frames.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build()

            imageAnalyzer.setAnalyzer(cameraExecutor, analyzer)

            try {
                // unbindAll first, so a new binding never stacks on use cases from an earlier
                // start.
                cameraProvider.unbindAll()
                val camera = cameraProvider.bindToLifecycle(
                    viewLifecycleOwner,
                    cameraSelector,
                    preview,
                    imageAnalyzer
                )

                // Configura foco automático na região central da tela
                val cameraControl = camera.cameraControl
                val cameraInfo = camera.cameraInfo
                // Focus and exposure are metered at the preview centre and released automatically
                // after 5 seconds.
                val focusPoint = SurfaceOrientedMeteringPointFactory(
                    previewView.width.toFloat(),
                    previewView.height.toFloat()
                ).createPoint(previewView.width / 2f, previewView.height / 2f)

                val focusAction = FocusMeteringAction.Builder(
                    focusPoint,
                    FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE
                ).setAutoCancelDuration(5, TimeUnit.SECONDS).build()

                cameraControl.startFocusAndMetering(focusAction)
                // Turns the torch on for every camera session.
                cameraControl.enableTorch(true)
            } catch (e: Exception) {
                Log.e("CameraX", "Erro ao configurar a câmera", e)
            }

            // Set even if binding threw, so a failed start also blocks later startCamera calls
            // until stopCamera runs.
            isCameraActive = true // Marca que a câmera está ativa
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Calls onCountdownFinished once after FACE_DETECTION_TIMEOUT plus one second; a call made
     * while a countdown runs is ignored and its callback never runs.
     */
    private fun startCountdown(onCountdownFinished: () -> Unit) {
        if (isCountdownRunning) return // Previne chamadas duplicadas

        isCountdownRunning = true
        val countdownTextView = rootView!!.findViewById<TextView>(R.id.tv_countdown)

        // Exibe ou oculta o contador baseado no timeout
        if (FACE_DETECTION_TIMEOUT > 0) {
            countdownTextView.visibility = View.VISIBLE
        }

        if (FACE_DETECTION_TIMEOUT != 0L) {
            countdownTextView.text = (FACE_DETECTION_TIMEOUT / 1000).toInt().toString()
        }

        // The extra second keeps the last number on screen before onFinish: with 3000 ms the timer
        // lasts 4000 ms, and millisUntilFinished / 1000 truncates, so a tick at 3999 ms left shows
        // 3. With 0 the view is never made visible but the timer still runs one second.
        countDownTimer = object : CountDownTimer(FACE_DETECTION_TIMEOUT + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val remainingSeconds = (millisUntilFinished / 1000).toInt()
                if (useContador) {
                    if (mRepn.mobileEfeitoSonoro) {
                        soundPool.play(soundBeep, 1f, 1f, 1, 0, 1f)
                    }
                }
                countdownTextView.text = "$remainingSeconds"
            }

            // Hides the text and clears the guard before the callback, so the callback may start a
            // new countdown.
            override fun onFinish() {
                countdownTextView.visibility = View.GONE
                isCountdownRunning = false
                isCountdownRunning = false
                onCountdownFinished()
            }

        }.start()
    }


    /**
     * Validates the recognized employee against the REPN settings and, when valid, opens
     * ConfirmacaoBatidaActivity with request code 5 and stops the camera. An id of 0 is ignored
     * and an id with no employee row does nothing; validation failures throw and reach the catch,
     * which logs them and shows the message as a warning.
     */
    private fun processRecognizedFace(idFuncionario: Long, nome: String, bitmap: Bitmap, score: Float) {

        if (idFuncionario != 0L) {
            try {

                // Carregar o funcionário reconhecido
                var pontoFuncionario = CadastroPontoFuncionario()

                if (pontoFuncionario.LoadDB(" _id = '" + idFuncionario.toInt() + "'")) {
                    // Company and service address are loaded only when REPN names a company; the
                    // address is the configured one, or else the company's FATURA address.
                    if (mRepn.empresaInteger != null && mRepn.empresaInteger != 0) {
                        val empresa = CadastroPontoEmpresa()
                        val endPrestacaoServico = CadastroPontoEndereco()
                        empresa.LoadDB(" _id = " + mRepn.empresaInteger)

                        // Endereço de prestação de serviço

                        if (mRepn.endPrestacaoServicoInteger != null && mRepn.endPrestacaoServicoInteger != 0) {
                            endPrestacaoServico.LoadDB(" _id = " + mRepn.endPrestacaoServicoInteger)
                            mEndPrestacaoServicoID = endPrestacaoServico.id!!
                        } else {
                            endPrestacaoServico.LoadDB(
                                " fk_cadastro = " + mRepn.empresaInteger
                                        + " and tipo_endereco = "
                                        + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal
                            )
                            mEndPrestacaoServicoID = endPrestacaoServico.id!!

                        }
                    }


                    // Rejects an employee whose company differs from the REPN company.
                    if (pontoFuncionario.empresa != mRepn.empresaInteger) {
                        throw Exception(getString(R.string.funcionario_nao_pertence_a_empresa))
                    }


                    // Only these two mobile-usage types may punch from this screen; any other
                    // value throws.
                    if (pontoFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL
                        && pontoFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.SOMENTE_PONTO_MOBILE
                    ){
                        throw Exception(getString(R.string.funcionario_nao_autorizado))
                    }

                    // Silences countdown beeps for the rest of this view and plays the shutter
                    // sound.
                    useContador = false
                    if (mRepn.mobileEfeitoSonoro) {
                        soundPool.play(soundCamera, 1f, 1f, 1, 0, 1f)
                    }
                    // Extras for the confirmation screen: employee id, punch time in epoch millis,
                    // execute flag, recognition score, coordinates, company, service address and
                    // the image Uri as text.
                    val bundle = Bundle()
                    bundle.putInt(
                        "batida_funcionario_ponto_id",
                        pontoFuncionario.id!!
                    )
                    bundle.putLong(
                        "batida_funcionario_ponto_data_hora",
                        Calendar.getInstance().timeInMillis
                    )
                    bundle.putBoolean(
                        "batida_funcionario_ponto_execute",
                        true
                    )
                    bundle.putFloat(
                        "batida_funcionario_ponto_justificativa_score",
                        score
                    )

                    // With GPS capture on and a location available, real coordinates are sent;
                    // without a location a settings prompt is shown and no coordinate extras are
                    // added; with capture off both are 0.0.
                    if(mRepn.mobileCapturaGps) {
                        val gps = GPSTracker(context)
                        // check if GPS enabled
                        if (gps.canGetLocation()) {
                            val latitude = gps.latitude
                            val longitude = gps.longitude

                            bundle.putDouble(
                                "batida_funcionario_ponto_data_lat",
                                latitude
                            )
                            bundle.putDouble(
                                "batida_funcionario_ponto_data_long",
                                longitude
                            )
                        } else {
                            // can't get location
                            // GPS or Network is not enabled
                            // Ask user to enable GPS/network in settings
                            gps.showSettingsAlert()
                        }
                    }
                    else {
                        bundle.putDouble(
                            "batida_funcionario_ponto_data_lat",
                            0.0
                        )
                        bundle.putDouble(
                            "batida_funcionario_ponto_data_long",
                            0.0
                        )
                    }

                    // The force-unwrap throws when REPN has no company, which lands in the catch
                    // and becomes a warning.
                    bundle.putInt(
                        "batida_funcionario_ponto_empresa_id",
                        mRepn.empresaInteger!!
                    )
                    bundle.putInt(
                        "batida_funcionario_ponto_end_prestacao_servico_id",
                        mEndPrestacaoServicoID
                    )
                    // If bitmapToUri returns null, this extra holds the text "null".
                    bundle.putString(
                        "batida_funcionario_ponto_imagem",
                        bitmapToUri(requireContext().getApplicationContext(), bitmap).toString()
                    )
                    val intent =
                        Intent(getActivity(), ConfirmacaoBatidaActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 5)
                    // The camera stops right after the confirmation screen is launched; on stop
                    // the recognition state and throttle are reset as in hideCameraRunnable.
                    stopCamera({


                        lastRecognizedPerson = null
                        missingFramesCount = 0
                        consecutiveRecognitions = 0
                        lastAnalyzedTime = 0
                        confirmedFrame = null as Bitmap?
                        (activity as? MainActivity)?.onEscondeCamera()

                    })

                }
            } catch (e: Exception) {
                Log.e("PONTO", "Stack", e)
                MensagemView.show(
                    activity,
                    "" + e.message,
                    MensagemView.MensageTipo.AVISO
                )
            }
        }
    }

    /**
     * Writes the bitmap as PNG to a new cache file named by the current millisecond and returns
     * its file Uri, or null on IOException. PNG ignores the quality argument, so 100 changes
     * nothing; two calls in the same millisecond write the same file.
     */
    private fun bitmapToUri(context: Context, bitmap: Bitmap): Uri? {
        try {
            // Cria um arquivo no cache com um nome único
            val cacheDir = context.cacheDir
            val file = File(cacheDir, "image_${System.currentTimeMillis()}.png")

            // Salva o Bitmap no arquivo em formato PNG
            val outputStream = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            } finally {
                outputStream.close()
            }

            // Retorna o URI do arquivo
            return Uri.fromFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Forwards predictions to the overlay.
     */
    private fun drawBoundingBoxes(predictions: List<Prediction>) {
        boundingBoxOverlay.updatePredictions(predictions)
    }

    /**
     * Clears rootView first, so runnableHora stops updating labels; then stops the camera, cancels
     * any countdown and releases the orientation lock set in onCreate.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 1. Limpar referências ao rootView
        rootView = null


        // 3. Desligar a câmera corretamente
        stopCamera {}

        countDownTimer?.cancel()


        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Each call posts runnableHora once more. The camera starts only with CAMERA permission
     * granted and the view at least STARTED; without permission only the clock and company info
     * appear.
     */
    override fun onResume() {
        super.onResume()

        // Configurar AppBar e Orientação
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        startTimer()
        exibirInfoEmpresa(false)

        // Iniciar Câmera apenas se a Permissão for concedida
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                startCamera()
            }
        }
    }


    private fun startTimer() {
        handler.postDelayed(runnableHora, 1000)
    }


    /**
     * Reloads REPN into the view model and shows company name, CNPJ and service address; any
     * exception, including a missing address id, becomes a short toast.
     */
    private fun exibirInfoEmpresa(pRemoto: Boolean) {
        try {
            // Carregar dados do REPN
            val pREP = Repn()
            if (pREP.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf<String>())) {


                // Atualizar o ViewModel
                viewModel.setMRepn(pREP)
                // Verificar e carregar dados da empresa
                if (viewModel.getMRepn().value!!.empresaInteger != null && viewModel.getMRepn().value!!.empresaInteger != 0) {
                    val cadastro = CadastroPontoEmpresa()
                    val endPrestacaoServico = CadastroPontoEndereco()

                    cadastro.LoadDB(" _id = " + viewModel.getMRepn().value!!.empresaInteger)

                    // Atualizar os TextViews na UI
                    rootView!!.findViewById<TextView>(R.id.MainActivity_tvEmpresaRazaoSocial).apply {
                        text = cadastro.razaoSocial
                        visibility = View.VISIBLE
                    }

                    rootView!!.findViewById<TextView>(R.id.MainActivity_tvEmpresaCNPJ).apply {
                        text = cadastro.cnpjCPF
                        visibility = View.VISIBLE
                    }

                    // Verificar e carregar o endereço de prestação de serviço
                    if (viewModel.getMRepn().value!!.endPrestacaoServicoInteger != null && viewModel.getMRepn().value!!.endPrestacaoServicoInteger != 0) {
                        // Same address choice as processRecognizedFace: the configured address, or
                        // else the company's FATURA address.
                        endPrestacaoServico.LoadDB(" _id = " + viewModel.getMRepn().value!!.endPrestacaoServicoInteger)
                        viewModel.setMEndPrestacaoServicoID(
                            endPrestacaoServico.id!!
                        )

                        rootView!!.findViewById<TextView>(R.id.MainActivity_tvEndPrestacaoServico)
                            .apply {
                                text = endPrestacaoServico.enderecoCompleto
                                visibility = View.VISIBLE
                            }
                    } else {
                        endPrestacaoServico.LoadDB(
                            " fk_cadastro = " + viewModel.getMRepn().value!!.empresaInteger
                                    + " and tipo_endereco = "
                                    + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal
                        )
                        viewModel.setMEndPrestacaoServicoID(
                            endPrestacaoServico.id!!
                        )

                        rootView!!.findViewById<TextView>(R.id.MainActivity_tvEndPrestacaoServico)
                            .apply {
                                text = endPrestacaoServico.enderecoCompleto
                                visibility = View.VISIBLE
                            }
                    }
                }
            }
        } catch (e: Exception) {
            // Tratar exceções conforme necessário
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the action bar again and drops pending handlerCamera callbacks; the clock keeps
     * reposting while the fragment is added.
     */
    override fun onPause() {
        super.onPause()

        // Mostrar a AppBar
        (activity as? AppCompatActivity)?.supportActionBar?.show()

        // Limpar o handlerCamera e remover todos os callbacks pendentes
        handlerCamera.removeCallbacksAndMessages(null)
    }

    /**
     * Stops the camera again; stopCamera returns at once if onDestroyView already stopped it.
     */
    override fun onDestroy() {
        stopCamera {}
        soundPool.release()
        super.onDestroy()

    }

    /**
     * Runs after onCreateView and before onResume, so rootView is set and previewView is found
     * before startCamera needs it. setWillNotDraw(false) lets the overlay's onDraw run, and
     * setZOrderOnTop places it above the preview.
     */
    override fun onStart() {
        super.onStart()
        (getActivity() as? MainActivity)!!.onStopCamera()
        previewView = rootView!!.findViewById<PreviewView>(R.id.preview_view)
        boundingBoxOverlay =
            rootView!!.findViewById<BoundingBoxOverlay>(R.id.bounding_box_overlay)
        boundingBoxOverlay.setWillNotDraw(false)
        boundingBoxOverlay.setZOrderOnTop(true)
    }

}
