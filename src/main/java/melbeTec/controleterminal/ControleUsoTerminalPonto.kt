package melbeTec.controleterminal

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import futura.android.application.br.MobileApp
import futura.android.util.br.FuncoesUteis

import melbeTec.controleterminal.ui.TerminalControleActivityPonto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Controle do limite de terminais do cliente (licença por quantidade de aparelhos) para o ponto.
 * validaUsoTerminal consulta a API de controle de terminais em segundo plano: registra este aparelho
 * quando há vaga (ou quando ele já consta na lista) e, quando o limite está estourado, marca a preferência
 * sharedPreferenceLimiteDispositivo e abre a tela de bloqueio (TerminalControleActivityPonto).
 * Uma consulta que a API recusa ou que não chega a ela vale como "sem dados" (null).
 * O endereço da API vem da preferência PREF_URL_API; sem ela vale o endereço de produção ou de
 * desenvolvimento, conforme ambienteDev.
 */
class ControleUsoTerminalPonto(
    val sharedPreferenceLimiteDispositivo: String,
    private val context: Context,
    private val clienteId: Int,
    private val ambienteDev: Boolean
) {
    companion object {
        const val PREF_URL_API = "controle_terminal_url_api"
        private const val URL_API = "https://api.example"
        private const val URL_API_DEV = "https://api-dev.example"

        private const val USUARIO_API = "<TERMINAL_API_USUARIO>"
        private const val SENHA_API = "<TERMINAL_API_SENHA>"

        @JvmStatic
        fun getUrlApi(isDev: Boolean): String {
            val url = FuncoesUteis.getStringSharedpreferences(PREF_URL_API)
            return if (!url.isNullOrBlank()) url.trim() else if (isDev) URL_API_DEV else URL_API
        }
    }

    val nroSerie: String by lazy { SerialNumberManager().serial }
    val maquina: String = Build.MODEL ?: ""

    private val endpoint: Endpoint by lazy {
        NetworkUtils.getRetrofitInstance(getUrlApi(ambienteDev)).create(Endpoint::class.java)
    }
    private var bearer: String? = null

    fun getClientID(): Int = clienteId

    fun validaUsoTerminal() {
        CoroutineScope(Dispatchers.IO).launch {
            validaUsoTerminalInterno()
        }
    }

    private fun validaUsoTerminalInterno() {
        try {
            val dadosSistema = getDadosSistema(
                getClientID(),
                MobileApp.getInstance().getSistemaID()
            )

            if (dadosSistema == null && FuncoesUteis.getBooleanSharedpreferences(sharedPreferenceLimiteDispositivo)) {
                validaDadosTerminais()
            } else {
                if (dadosSistema != null) {
                    if (dadosSistema.sistema_limite[0].qtd_terminal == 0) {
                        val dadosTerminal = TerminalControle(
                            cliente_id = getClientID(),
                            sistema_id = MobileApp.getInstance().getSistemaID(),
                            nro_serie = nroSerie,
                            maquina_nome = maquina
                        )
                        setDadosTerminal(dadosTerminal)
                        return
                    } else if (dadosSistema.sistema_limite[0].qtd_terminal != 0) {
                        if (dadosSistema.sistema_limite[0].qtd_ocupado > dadosSistema.sistema_limite[0].qtd_terminal) {
                            validaDadosTerminais()
                        } else if (dadosSistema.sistema_limite[0].qtd_ocupado != dadosSistema.sistema_limite[0].qtd_terminal) {
                            val dadosTerminal = TerminalControle(
                                cliente_id = getClientID(),
                                sistema_id = MobileApp.getInstance().getSistemaID(),
                                nro_serie = nroSerie,
                                maquina_nome = maquina
                            )
                            setDadosTerminal(dadosTerminal)
                        } else {
                            var bandeja = false
                            val dadoTerminais = getListaTerminais(
                                getClientID(),
                                MobileApp.getInstance().getSistemaID()
                            )
                            // Verifica se este aparelho já consta na lista de terminais registrados
                            for (item in dadoTerminais!!.terminais) {
                                if (item.maquina_nome == maquina && item.nro_serie == nroSerie) {
                                    bandeja = true
                                }
                            }
                            if (!bandeja) {
                                validaDadosTerminais()
                            } else {
                                val dadosTerminal = TerminalControle(
                                    cliente_id = getClientID(),
                                    sistema_id = MobileApp.getInstance().getSistemaID(),
                                    nro_serie = nroSerie,
                                    maquina_nome = maquina
                                )
                                setDadosTerminal(dadosTerminal)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("teste", e.message.toString())
        }
    }

    /** Token de acesso da API (login); null quando a API recusa o login ou não responde. */
    fun getBearer(): String? {
        if (bearer != null) return bearer
        try {
            val response = endpoint.setDadosLogin(USUARIO_API, SENHA_API).execute()
            val login = response.body()
            if (response.isSuccessful && login != null && login.access_token.isNotEmpty()) {
                bearer = (if (login.token_type.isNotEmpty()) login.token_type else "Bearer") + " " + login.access_token
            }
        } catch (e: Exception) {
            Log.e("ControleUsoTerminal", "login: " + e.message)
        }
        return bearer
    }

    fun getDadosSistema(clientID: Int, sistemaID: Int): DadosSistema? {
        val token = getBearer() ?: return null
        return try {
            val response = endpoint.getDadosSistema(clientID.toString(), sistemaID.toString(), token).execute()
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            Log.e("ControleUsoTerminal", "validarsistema: " + e.message)
            null
        }
    }

    fun getListaTerminais(clientID: Int, sistemaID: Int): DadosListaTerminais? {
        val token = getBearer() ?: return null
        return try {
            val response = endpoint.getListaTerminais(clientID.toString(), sistemaID.toString(), token).execute()
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            Log.e("ControleUsoTerminal", "listaterminais: " + e.message)
            null
        }
    }

    /**
     * Registra este aparelho como terminal do cliente; registrado, ele está dentro do limite e a marca de
     * limite atingido sai.
     */
    fun setDadosTerminal(terminal: TerminalControle) {
        val token = getBearer() ?: return
        try {
            val response = endpoint.setDadosTerminal(terminal, token).execute()
            if (response.isSuccessful) {
                FuncoesUteis.setBooleanSharedPreferences(sharedPreferenceLimiteDispositivo, false)
            }
        } catch (e: Exception) {
            Log.e("ControleUsoTerminal", "registraterminal: " + e.message)
        }
    }

    /**
     * Limite de terminais atingido: marca a preferência e troca o aplicativo pela tela de bloqueio.
     */
    fun validaDadosTerminais() {
        FuncoesUteis.setBooleanSharedPreferences(sharedPreferenceLimiteDispositivo, true)

        val intent = Intent(context, TerminalControleActivityPonto::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
