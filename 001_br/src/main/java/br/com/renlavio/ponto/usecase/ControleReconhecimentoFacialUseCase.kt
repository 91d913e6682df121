package br.com.renlavio.ponto.usecase

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import br.com.renlavio.ponto.CadastrosDB.CadastroFuncionarioReconFacialDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.DataReconFacialObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControleReconhecimentoFacialUseCase(private val lifecycleOwner: LifecycleOwner) {

    init {

        // Recarrega os rostos cadastrados a cada 10 minutos
        GlobalScope.launch {
            val dbReconFacial = CadastroFuncionarioReconFacialDB()
            delay(1000 * 60 * 10)
            while (true) {
                DataReconFacialObject.imageRemoveAll()
                DataReconFacialObject.personRemoveAll()
                val listRosto = dbReconFacial.getAll()!!
                listRosto.forEach { it ->
                    if (DataReconFacialObject.getPerson(it.funcionario.id.toLong()) == null) {
                        DataReconFacialObject.addPerson(it.funcionario.id.toInt()
                                .toLong(), it.funcionario.razaoSocial, 0x6.toLong())
                    }

                    val dadosRosto = object : TypeToken<List<Float>>() {}.type
                    val dados: List<Float> = Gson().fromJson(it.dadosRosto, dadosRosto)
                    DataReconFacialObject.insertImage(it.funcionario.id.toInt()
                            .toLong(), it.funcionario.razaoSocial, dados.toFloatArray())
                }
                delay(1000 * 60 * 10)
            }
        }
    }

    fun inicializarReconhecimento() {
        val scope = lifecycleOwner.lifecycleScope
        scope.launch(Dispatchers.IO) {
            val dbReconFacial = CadastroFuncionarioReconFacialDB()
            DataReconFacialObject.imageRemoveAll()
            DataReconFacialObject.personRemoveAll()
            val listRosto = dbReconFacial.getAll()!!
            listRosto.forEach { it ->
                if (DataReconFacialObject.getPerson(it.funcionario.id.toLong()) == null) {
                    DataReconFacialObject.addPerson(it.funcionario.id.toInt()
                            .toLong(), it.funcionario.razaoSocial, 0x6.toLong())
                }

                val dadosRosto = object : TypeToken<List<Float>>() {}.type
                val dados: List<Float> = Gson().fromJson(it.dadosRosto, dadosRosto)
                DataReconFacialObject.insertImage(it.funcionario.id.toInt()
                        .toLong(), it.funcionario.razaoSocial, dados.toFloatArray())
            }
        }
    }

}
