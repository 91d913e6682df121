/*
 * Loads stored face records from the database into the shared DataReconFacialObject store, both on
 * demand and in a background loop every ten minutes. Each load clears all images and persons, then
 * adds every employee once and inserts the face vector parsed from each row's JSON. A companion
 * Mutex keeps a load's clear-and-refill steps from interleaving with another load's steps. The
 * loop job lives in the companion, so a new instance cancels the previous instance's loop.
 */
package br.com.renlavio.ponto.usecase

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import br.com.renlavio.ponto.CadastrosDB.CadastroFuncionarioReconFacialDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.DataReconFacialObject
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ControleReconhecimentoFacialUseCase(private val lifecycleOwner: LifecycleOwner) {

    companion object {
        /**
         * Shared by all instances, so loads started from different instances also wait for each
         * other.
         */
        private val mutexRostos = Mutex()
        private var recargaRostos: Job? = null
    }

    init {

        // Recarrega os rostos cadastrados a cada 10 minutos
        recargaRostos?.cancel()
        // The loop runs in the owner's lifecycleScope, so it stops when that lifecycle is
        // destroyed.
        recargaRostos = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val dbReconFacial = CadastroFuncionarioReconFacialDB()
            // The first repeat waits 600000 ms, so the initial load is left to
            // inicializarReconhecimento.
            delay(1000 * 60 * 10)
            while (true) {
                mutexRostos.withLock {
                DataReconFacialObject.imageRemoveAll()
                DataReconFacialObject.personRemoveAll()
                // A null result from getAll counts as no rows, leaving the store empty.
                val listRosto = dbReconFacial.getAll().orEmpty()
                listRosto.forEach { it ->
                    if (DataReconFacialObject.getPerson(it.funcionario.id.toLong()) == null) {
                        // An employee with several face rows is added once but gets one image per
                        // row.
                        DataReconFacialObject.addPerson(it.funcionario.id.toInt()
                                .toLong(), it.funcionario.razaoSocial, 0x6.toLong())
                    }

                    val dadosRosto = object : TypeToken<List<Float>>() {}.type
                    // Malformed JSON gives null, so that row adds no image even though its person
                    // was added.
                    val dados: List<Float>? = try { Gson().fromJson(it.dadosRosto, dadosRosto) } catch (e: JsonParseException) { null }
                    if (dados != null) DataReconFacialObject.insertImage(it.funcionario.id.toInt()
                            .toLong(), it.funcionario.razaoSocial, dados.toFloatArray())
                }
                }
                delay(1000 * 60 * 10)
            }
        }
    }

    /**
     * Runs the same load once, without waiting.
     */
    fun inicializarReconhecimento() {
        val scope = lifecycleOwner.lifecycleScope
        scope.launch(Dispatchers.IO) {
            val dbReconFacial = CadastroFuncionarioReconFacialDB()
            mutexRostos.withLock {
            DataReconFacialObject.imageRemoveAll()
            DataReconFacialObject.personRemoveAll()
            val listRosto = dbReconFacial.getAll().orEmpty()
            listRosto.forEach { it ->
                if (DataReconFacialObject.getPerson(it.funcionario.id.toLong()) == null) {
                    DataReconFacialObject.addPerson(it.funcionario.id.toInt()
                            .toLong(), it.funcionario.razaoSocial, 0x6.toLong())
                }

                val dadosRosto = object : TypeToken<List<Float>>() {}.type
                val dados: List<Float>? = try { Gson().fromJson(it.dadosRosto, dadosRosto) } catch (e: JsonParseException) { null }
                if (dados != null) DataReconFacialObject.insertImage(it.funcionario.id.toInt()
                        .toLong(), it.funcionario.razaoSocial, dados.toFloatArray())
            }
            }
        }
    }

}
