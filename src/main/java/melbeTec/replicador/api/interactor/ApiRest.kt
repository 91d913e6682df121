package melbeTec.replicador.api.interactor

import futura.android.application.br.MobileApp

import melbeTec.replicador.api.services.LoginService
import melbeTec.replicador.api.services.TokenData

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Acesso à API REST do token (serviços de melbeTec.replicador.api.services).
 */
internal object ApiRest {

    private val baseUrl: String
        get() = if (MobileApp.getInstance().isDevBuild) "https://api-dev.example/api/" else "https://api.example/api/"

    /** Identificação do sistema junto à API. */
    val sistema: String
        get() = MobileApp.getInstance().sistemaID.toString()

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    inline fun <reified T> service(): T = retrofit.create(T::class.java)

    /**
     * Faz login com o token e devolve os cabeçalhos autenticados; recusa vira exceção com a
     * mensagem do servidor.
     */
    suspend fun autenticar(token: String): Map<String, String> {
        val response = service<LoginService>().renewLogin(TokenData(token, sistema))
        val login = response.body()
        if (!response.isSuccessful || login?.accessToken.isNullOrEmpty()) {
            throw IllegalStateException(response.errorBody()?.string()?.takeIf { it.isNotBlank() }
                ?: "Token não autorizado (${response.code()}).")
        }
        return mapOf("Authorization" to login!!.authorization)
    }
}
