package melbeTec.replicador.api.interactor

import android.util.Log

import futura.android.util.br.FuncoesUteis

import melbeTec.replicador.api.services.CNPJsLiberadosService
import melbeTec.utils.Constants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CNPJs das empresas liberadas para o token em uso (ControleCNPJsLiberados).
 */
class CNPJsLiberadosInteractor private constructor() {

    companion object {
        val instance: CNPJsLiberadosInteractor by lazy { CNPJsLiberadosInteractor() }
    }

    /**
     * Consulta em segundo plano e entrega a lista na thread principal; vazia quando não há
     * token ou a consulta falha (o chamador usa então a última lista gravada).
     */
    fun cnpjsLiberadosDataForJava(callback: (ArrayList<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val cnpjs = try {
                getCNPJsLiberados()
            } catch (e: Exception) {
                Log.e("CNPJsLiberados", "Erro ao consultar os CNPJs liberados", e)
                ArrayList()
            }
            withContext(Dispatchers.Main) { callback(cnpjs) }
        }
    }

    suspend fun getCNPJsLiberados(): ArrayList<String> {
        val token = FuncoesUteis.getStringSharedpreferences(Constants.PREFS_CURRENT_TOKEN)
        if (token.isNullOrBlank()) return ArrayList()

        val headers = ApiRest.autenticar(token)
        val response = ApiRest.service<CNPJsLiberadosService>().getCNPJsLiberados(token, ApiRest.sistema, headers)
        if (!response.isSuccessful) return ArrayList()

        return ArrayList(response.body()?.cnpjs.orEmpty().filter { it.isNotBlank() })
    }
}
