package br.com.renlavio.ponto.ReconhecimentoFacial

import android.graphics.RectF
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageProxy
import br.com.renlavio.ponto.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrameAnalysis(
    private val fragment: ReconhecimentoFacialFragment,
    private val image: ImageProxy
) {
    // Analisa o frame atual: reconhece rostos, confirma a pessoa após frames consecutivos
    // e atualiza a interface na thread principal.
    suspend fun analyze() {
        val predictions = fragment.viewModel.imageVectorUseCase.getNearestPersonName(fragment.frameBitmap)
        val detectedPerson = predictions.firstOrNull{ it.personID != 0L }

        // Verificação estável do reconhecimento
        if (detectedPerson != null) {
            if (fragment.lastRecognizedPerson != null && fragment.lastRecognizedPerson!!.personID != detectedPerson.personID) {
                // Pessoa diferente detectada, reinicia
                fragment.lastRecognizedPerson = null
                fragment.consecutiveRecognitions = 1
                fragment.missingFramesCount = 0
            } else {
                // É a mesma pessoa ou a primeira detecção
                fragment.consecutiveRecognitions++
                if (fragment.FACE_DETECTION_TIMEOUT == 0L || fragment.consecutiveRecognitions >= 3) {
                    fragment.lastRecognizedPerson = detectedPerson
                    // Salva o frame exato em que o reconhecimento foi confirmado
                    fragment.confirmedFrame = fragment.frameBitmap.copy(fragment.frameBitmap.config!!, false)
                    fragment.missingFramesCount = 0
                }
            }
        } else {
            // NENHUMA PESSOA RECONHECIDA NESTE FRAME
            if (fragment.lastRecognizedPerson != null) {
                // Temos um reconhecimento válido, mas a pessoa não foi reconhecida neste frame.
                fragment.missingFramesCount++
                if (fragment.missingFramesCount > 2) {
                    // Excedeu a tolerância, o usuário se afastou. Reinicia o ciclo.
                    fragment.lastRecognizedPerson = null
                    fragment.consecutiveRecognitions = 0
                    fragment.missingFramesCount = 0
                }
            } else {
                // Não havia reconhecimento anterior e nada foi reconhecido.
                fragment.consecutiveRecognitions = 0
            }
        }

        val finalRecognizedPerson = fragment.lastRecognizedPerson

        withContext(Dispatchers.Main) {
            val shouldShowRegisterButton = finalRecognizedPerson == null
            if(shouldShowRegisterButton){
                fragment.countDownTimer?.cancel()
                fragment.isCountdownRunning = false
                fragment.rootView?.findViewById<TextView>(R.id.tv_countdown)?.visibility = View.GONE
                fragment.rootView?.findViewById<MaterialButton>(R.id.button_cadastrar_reconhecimento)?.visibility =
                    View.VISIBLE
            } else {
                fragment.rootView?.findViewById<MaterialButton>(R.id.button_cadastrar_reconhecimento)?.visibility =
                    View.GONE
                if (!fragment.isCountdownRunning){
                    if (fragment.FACE_DETECTION_TIMEOUT > 0L){
                        fragment.startCountdown {
                            fragment.processRecognizedFace(
                                finalRecognizedPerson!!.personID,
                                finalRecognizedPerson.personName,
                                fragment.confirmedFrame ?: fragment.frameBitmap, // Usa o frame guardado ou o atual se for nulo
                                finalRecognizedPerson.score
                            )
                        }
                    } else {
                        fragment.processRecognizedFace(
                            finalRecognizedPerson!!.personID,
                            finalRecognizedPerson.personName,
                            fragment.confirmedFrame ?: fragment.frameBitmap, // Usa o frame guardado ou o atual se for nulo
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
                fragment.boundingBoxTransform.mapRect(rectF)

                cores.add(ReconhecimentoFacialFragment.Prediction(rectF, nome))
            }

            fragment.drawBoundingBoxes(cores)

            if (cores.isNotEmpty()) {
                // Se o timeout foi excedido desde a última detecção, cancela a ocultação agendada da câmera.
                if (System.currentTimeMillis() - fragment.lastFaceDetectedTime > fragment.FACE_DETECTION_TIMEOUT)
                    fragment.handlerCamera.removeCallbacks(fragment.hideCameraRunnable)
                fragment.lastFaceDetectedTime = System.currentTimeMillis()
            } else {
                // Se NENHUM rosto está visível E o tempo de carência passou, agenda a ocultação.
                if (System.currentTimeMillis() - fragment.lastFaceDetectedTime > fragment.FACE_DETECTION_TIMEOUT) {
                    fragment.countDownTimer?.cancel()
                    fragment.isCountdownRunning = false
                    fragment.handlerCamera.postDelayed(
                        fragment.hideCameraRunnable,
                        fragment.FACE_DETECTION_TIMEOUT
                    )
                }
            }

            fragment.isProcessing = false
        }

        // Continua processamento de imagem apenas se toda a análise estiver completa.
        image.close()
    }
}
