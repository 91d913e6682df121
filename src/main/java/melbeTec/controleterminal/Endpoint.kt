/*
 * Declares the Retrofit HTTP calls for terminal licensing, client notifications and login.
 * setDadosLogin sends username and password as query parameters and returns a DadosLogin. The
 * other five calls take the Authorization header value as a plain string, so the caller builds the
 * full header value itself. Each method returns a Call that does nothing until it is executed or
 * enqueued.
 */
package melbeTec.controleterminal

import melbeTec.notificacao.Notificacao

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface Endpoint {

    /**
     * Each path starts with '/', so Retrofit resolves it against the host of the base URL and
     * drops any path in that URL.
     */
    @GET("/api/v2/liberacaoterminal/validarsistema")
    fun getDadosSistema(@Query("cliente_id") clientID: String, @Query("sistema_id") sistemaID: String, @Header("Authorization") bearer: String): Call<DadosSistema>

    @GET("/api/v2/liberacaoterminal/listaterminais")
    fun getListaTerminais(@Query("cliente_id") clientID: String, @Query("sistema_id") sistemaID: String, @Header("Authorization") bearer: String): Call<DadosListaTerminais>

    @GET("/api/v3/notificacao/notificacao")
    fun getNotificacoesCliente(@Query("empresa_id") empresaid: String, @Query("sistema_id") sistemaID: String, @Query("data_hora") datahora: String, @Header("Authorization") bearer: String): Call<List<Notificacao>>

    @POST("/api/v2/sys/login")
    fun setDadosLogin(
        @Query("username") username: String,
        @Query("password") password: String
    ) : Call<DadosLogin>

    @POST("/api/v2/liberacaoterminal/registraterminal")
    fun setDadosTerminal(
        @Body terminal: TerminalControle,
        @Header("Authorization") bearer: String
    ) : Call<RegistraTerminalResponse>

    /**
     * Sends the whole list as one JSON array body.
     */
    @POST("/api/v2/liberacaoterminal/salvaterminais")
    fun setDadosTerminais(
        @Body terminais: List<Terminais>,
        @Header("Authorization") bearer: String
    ) : Call<RegistraTerminalResponse>
}
