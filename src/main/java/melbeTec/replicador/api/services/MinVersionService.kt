package melbeTec.replicador.api.services

import melbeTec.replicador.api.entities.VersionDataEntity

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

/**Service para buscar a versão mínima da aplicação aceita
 *
 */
interface MinVersionService {

    @GET("v1/version")
    suspend fun getVersion(@HeaderMap headers: Map<String, String>): Response<VersionDataEntity>
}
