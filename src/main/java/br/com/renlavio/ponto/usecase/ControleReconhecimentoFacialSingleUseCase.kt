/*
 * Rebuilds the local face-recognition stores from the saved employee face records on a background
 * coroutine. It first clears the image-vector store and the person store. Then, for each record,
 * it adds the person if absent and inserts the face vector parsed from JSON. Each step sits in its
 * own try/catch that only logs, so a failing step or record lets the rest continue. Nothing is
 * returned or reported to the caller.
 */
package br.com.renlavio.ponto.usecase

import android.app.Activity
import android.util.Log

import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.CadastrosDB.CadastroFuncionarioReconFacialDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorNoSpoofUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ControleReconhecimentoFacialSingleUseCase(private val mActivity: Activity) {

    fun execute() {
        // The scope is created here and not stored, so execute returns at once and the caller can
        // neither wait for nor cancel the work.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val db = PersonDB()
                val facePersonUseCase = PersonUseCase(db)
                val imagesDb = ImagesVectorDB()
                val vRep = Repn()

                try {
                    vRep.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf<String>())
                } catch (e: Exception) {
                    Log.e("execute", "Erro ao carregar banco de dados vRep", e)
                }

                val imgNoSpoofUseCase = ImageVectorNoSpoofUseCase(imagesDb)
                val cadastrosFuncionariosFacialDB = CadastroFuncionarioReconFacialDB()

                // Clearing both stores before inserting makes each run a full replace. If a clear
                // fails it is only logged, and the new rows are added next to whatever remained.
                try {
                    imgNoSpoofUseCase.removeAll()
                } catch (e: Exception) {
                    Log.e("execute", "Erro ao remover imagens do banco", e)
                }

                try {
                    facePersonUseCase.removeAll()
                } catch (e: Exception) {
                    Log.e("execute", "Erro ao remover pessoas do banco", e)
                }
                // If getAll returns null, the !! throws into the outer catch, ending the run after
                // the stores were already cleared.
                val cadastroFuncionariosFacial = cadastrosFuncionariosFacialDB.getAll()!!

                for (cadastroFuncionarioFacial in cadastroFuncionariosFacial) {
                    try {
                        val person = facePersonUseCase.getPerson(cadastroFuncionarioFacial.funcionario.id)

                        // The person is looked up and added under the employee id, so it is added
                        // only when no entry exists for that id.
                        if (person == null) {
                            facePersonUseCase.addPerson(
                                cadastroFuncionarioFacial.funcionario.id.toLong(),
                                cadastroFuncionarioFacial.funcionario.razaoSocial,
                                6L
                            )
                        }

                        val gson = Gson()
                        val arrayType = object : TypeToken<List<Float>>() {}.type
                        // The dadosRosto value must be a JSON array of numbers, for example "[0.5,
                        // -1.25]" becomes floatArrayOf(0.5f, -1.25f). Malformed JSON throws, and
                        // only this employee is skipped.
                        val mList: List<Float> = gson.fromJson(cadastroFuncionarioFacial.dadosRosto, arrayType)
                        val dados = mList.toFloatArray()

                        imgNoSpoofUseCase.insertImage(
                            cadastroFuncionarioFacial.funcionario.id.toLong(),
                            cadastroFuncionarioFacial.funcionario.razaoSocial,
                            dados
                        )

                    } catch (e: Exception) {
                        Log.e("execute", "Erro ao processar funcionário ${cadastroFuncionarioFacial.funcionario.razaoSocial}", e)
                    }
                }

            } catch (e: Exception) {
                Log.e("execute", "Erro inesperado na execução", e)
            }
        }
    }
}
