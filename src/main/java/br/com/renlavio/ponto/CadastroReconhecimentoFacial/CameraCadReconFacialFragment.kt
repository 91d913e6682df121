/*
 * Camera step of the face registration. CadastroReconhecimentoFacialActivity shows it once the employee is
 * known (cadastroPontoFuncionario) and calls startCamera and updateDados. The front camera's frames are
 * analysed at most every 500 ms, one at a time; each frame with exactly one face becomes one capture. After
 * CameraCadReconFacialViewModel.QUANTIDADE_IMAGENS captures the employee's face is saved (database and
 * in-memory index), the camera stops and the activity finishes. The boxes of the faces found are drawn over
 * the preview. Cancelar stops the camera and finishes without saving.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import br.com.renlavio.ponto.Camera2.FonteCamera
import br.com.renlavio.ponto.R
import br.com.renlavio.ponto.ReconhecimentoFacial.BoundingBoxOverlay
import br.com.renlavio.ponto.ReconhecimentoFacial.FaceDetectionManager
import br.com.renlavio.ponto.ReconhecimentoFacial.ReconhecimentoFacialFragment

import com.google.android.material.button.MaterialButton

import futura.android.mensage.br.MensagemView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.launch

class CameraCadReconFacialFragment : Fragment() {

    private val viewModel: CameraCadReconFacialViewModel by viewModels { CameraCadReconFacialViewModelFactory(this) }

    private var rootView: View? = null
    private var previewView: PreviewView? = null
    private var boundingBoxOverlay: BoundingBoxOverlay? = null

    private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var imageAnalysis: ImageAnalysis? = null

    /**
     * Set by startCamera; the camera is bound while this is set and the fragment is resumed.
     */
    private var cameraSolicitada = false
    private var isCameraActive = false

    @Volatile
    private var isProcessing = false
    private var isSaving = false
    private var lastAnalyzedTime: Long = 0
    private val analysisInterval: Long = 500

    /**
     * Runs on cameraExecutor; the frame is copied to a Bitmap and closed, and the capture runs in a coroutine
     * on the main thread, one frame at a time.
     */
    private val analyzer = ImageAnalysis.Analyzer { image ->
        val currentTime = System.currentTimeMillis()
        if (isProcessing || currentTime - lastAnalyzedTime < analysisInterval) {
            image.close()
            return@Analyzer
        }
        lastAnalyzedTime = currentTime
        isProcessing = true

        val frame: Bitmap
        try {
            frame = FaceDetectionManager.toBitmap(image)
        } catch (e: Exception) {
            Log.e("CameraCadReconFacial", "Erro ao ler o quadro", e)
            isProcessing = false
            return@Analyzer
        } finally {
            image.close()
        }

        lifecycleScope.launch {
            capturarQuadro(frame)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_camera_cad_recon_facial, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previewView = view.findViewById(R.id.CameraCadReconFacial_previewView)
        boundingBoxOverlay = view.findViewById<BoundingBoxOverlay>(R.id.CameraCadReconFacial_boundingBoxOverlay).apply {
            setWillNotDraw(false)
            setZOrderOnTop(true)
        }
        view.findViewById<MaterialButton>(R.id.CameraCadReconFacial_btnCancelar).setOnClickListener {
            finalizar()
        }
    }

    /**
     * Stops the camera, if on, and then finishes the activity.
     */
    private fun finalizar() {
        cameraSolicitada = false
        if (isCameraActive) {
            stopCamera { (activity as? CadastroReconhecimentoFacialActivity)?.finaliza() }
        } else {
            (activity as? CadastroReconhecimentoFacialActivity)?.finaliza()
        }
    }

    override fun onResume() {
        super.onResume()
        updateDados()
        if (cameraSolicitada) {
            bindCamera()
        }
    }

    override fun onPause() {
        super.onPause()
        stopCamera(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopCamera(null)
        rootView = null
        previewView = null
        boundingBoxOverlay = null
    }

    /**
     * Asks for the camera; it starts now if the fragment is resumed, else on its next onResume.
     */
    fun startCamera() {
        cameraSolicitada = true
        if (isResumed && view != null) {
            bindCamera()
        }
    }

    /**
     * Shows the employee being registered and how many captures are done.
     */
    fun updateDados() {
        val funcionario = (activity as? CadastroReconhecimentoFacialActivity)?.cadastroPontoFuncionario
        rootView?.findViewById<TextView>(R.id.CameraCadReconFacial_tvFuncionario)?.text = funcionario?.razaoSocial ?: ""
        exibirProgresso("Posicione o rosto em frente à câmera")
    }

    private fun bindCamera() {
        if (isCameraActive) return
        isCameraActive = true

        if (cameraExecutor.isShutdown) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(previewView!!.surfaceProvider)
        }
        val analysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .build()
        analysis.setAnalyzer(cameraExecutor, analyzer)
        imageAnalysis = analysis

        val cameraProviderFuture = FonteCamera.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // a stopCamera that came first wins
            if (isCameraActive && imageAnalysis === analysis && view != null) {
                try {
                    val cameraProvider = cameraProviderFuture.get()
                    val cameraSelector = CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build()
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview, analysis)
                } catch (e: Exception) {
                    Log.e("CameraCadReconFacial", "Erro ao configurar a câmera", e)
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Unbinds the camera and then calls onStopped on the main thread; does nothing, and does not call
     * onStopped, when the camera is not on.
     */
    private fun stopCamera(onStopped: (() -> Unit)?) {
        if (!isCameraActive) return
        isCameraActive = false

        val analysis = imageAnalysis
        imageAnalysis = null
        analysis?.clearAnalyzer()
        cameraExecutor.shutdown()

        val context = requireContext()
        val cameraProviderFuture = FonteCamera.getInstance(context)
        cameraProviderFuture.addListener({
            try {
                if (analysis != null) cameraProviderFuture.get().unbind(analysis)
            } catch (e: Exception) {
                Log.e("CameraCadReconFacial", "Erro ao desligar a câmera", e)
            }
            onStopped?.invoke()
        }, ContextCompat.getMainExecutor(context))
    }

    private suspend fun capturarQuadro(frame: Bitmap) {
        try {
            val funcionario = (activity as? CadastroReconhecimentoFacialActivity)?.cadastroPontoFuncionario
            if (funcionario == null || isSaving || !isCameraActive) return

            val rostos = viewModel.capturarRosto(frame)
            desenharRostos(rostos, frame, funcionario.razaoSocial ?: "")

            when {
                rostos.isEmpty() -> exibirProgresso("Posicione o rosto em frente à câmera")
                rostos.size > 1 -> exibirProgresso("Apenas uma pessoa deve ficar em frente à câmera")
                else -> exibirProgresso(
                    "Capturando o rosto: " + viewModel.quantidadeCapturada + " de " +
                            CameraCadReconFacialViewModel.QUANTIDADE_IMAGENS
                )
            }

            if (viewModel.capturaCompleta) {
                isSaving = true
                try {
                    viewModel.salvarCadastro(funcionario)
                } catch (e: Exception) {
                    viewModel.reiniciar()
                    isSaving = false
                    throw e
                }
                Toast.makeText(
                    requireContext().applicationContext,
                    "Reconhecimento facial cadastrado",
                    Toast.LENGTH_LONG
                ).show()
                finalizar()
            }
        } catch (e: Exception) {
            Log.e("PONTO", "Stack", e)
            MensagemView.show(activity, "" + e.message, MensagemView.MensageTipo.AVISO)
        } finally {
            isProcessing = false
        }
    }

    private fun exibirProgresso(texto: String) {
        rootView?.findViewById<TextView>(R.id.CameraCadReconFacial_tvProgresso)?.text = texto
    }

    /**
     * Maps the boxes from frame to overlay coordinates, mirrored in x like the front camera's preview.
     */
    private fun desenharRostos(rostos: List<Rect>, frame: Bitmap, nome: String) {
        val overlay = boundingBoxOverlay ?: return
        val transform = Matrix().apply {
            setScale(overlay.width.toFloat() / frame.width, overlay.height.toFloat() / frame.height)
            postScale(-1f, 1f, overlay.width / 2f, overlay.height / 2f)
        }
        overlay.updatePredictions(rostos.map { rosto ->
            val box = RectF(rosto)
            transform.mapRect(box)
            ReconhecimentoFacialFragment.Prediction(box, nome)
        })
    }
}
