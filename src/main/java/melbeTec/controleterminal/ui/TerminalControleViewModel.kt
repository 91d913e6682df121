/*
 * Holds a list of terminals and, once the user confirms, posts it to a remote endpoint with a
 * bearer token. confirmar checks on the main thread whether any terminal is inactive, and only
 * then shows a confirmation dialog. The dialog's callback sends the list on an IO coroutine, calls
 * closeScreen, and stores the current date in shared preferences when the response succeeds.
 * isDevBuild must be set before the first send, because the lazy Retrofit client reads the API URL
 * only once.
 */
package melbeTec.controleterminal.ui

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel

import br.com.syrotix.genericmodel.R

import futura.android.util.br.FuncoesUteis

import melbeTec.controleterminal.ControleUsoTerminalPonto
import melbeTec.controleterminal.Endpoint
import melbeTec.controleterminal.NetworkUtils
import melbeTec.controleterminal.Terminais

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TerminalControleViewModel : ViewModel() {
    /**
     * confirmar dereferences this with !!, so it must be non-null when confirmar runs.
     */
    var terminais : List<Terminais>? = mutableListOf()
    var qtdeTerminais : Int = 0
    var closeScreen : (() -> Unit)? = null
    var isDevBuild : Boolean = false
    var tokenBearer : String = ""

    private val urlApiUtil : String get() = ControleUsoTerminalPonto.getUrlApi(isDevBuild)
    /**
     * The URL is read on first access only, so later changes to isDevBuild do not change the
     * client.
     */
    private val retrofitClient by lazy { NetworkUtils.getRetrofitInstance(urlApiUtil) }
    private val endpoint by lazy { retrofitClient.create(Endpoint::class.java) }
    private val keyControleTerminalData : String get() = "controle_terminal_data"
    private val keyControleTerminalPrimeiraVez : String get() = "controle_terminal_inicio"
    /**
     * Reads and writes go to shared preferences under keyControleTerminalData, so the value
     * outlives this view model.
     */
    private var dataVerificacao : Date
        get() = FuncoesUteis.getDateSharedPreferences(keyControleTerminalData)
        set(v) { FuncoesUteis.setDateSharedPreferences(keyControleTerminalData, v) }

    fun confirmar(context: Context){
        CoroutineScope(Dispatchers.Main).launch{
            withContext(Dispatchers.Main){

                // Only asks for confirmation when at least one terminal is marked inactive
                if(terminais!!.any { it.status == TerminalStatus.INATIVO.ordinal }) {
                    FuncoesUteis.Confirmacao(
                        R.string.confirmar,
                        R.string.terminal_confirmacao,
                        context,
                        { di, which ->
                            CoroutineScope(Dispatchers.IO).launch {
                                withContext(Dispatchers.IO) {
                                    try {
                                        val response =
                                            endpoint.setDadosTerminais(terminais!!.toList(), tokenBearer).execute()

                                        // This runs on the IO thread before the success check, so
                                        // the screen closes whether or not the server accepted the
                                        // data.
                                        closeScreen?.invoke()

                                        // A failed response leaves the stored date unchanged;
                                        // thrown exceptions are only logged.
                                        if(response.isSuccessful)
                                            dataVerificacao = Date()
                                    } catch (e: Exception) {
                                        Log.e("error", e.message.toString())
                                    }
                                }
                            }
                        },
                        null
                    )
                }
            }
        }
    }
}
