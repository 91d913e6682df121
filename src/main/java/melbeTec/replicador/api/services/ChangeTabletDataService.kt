package melbeTec.replicador.api.services

import melbeTec.replicador.api.entities.ChangeTabletDataEntity

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

/**Service para verificar a necessidade de troca de tablet
 *
 */
interface ChangeTabletDataService {

    @GET("v1/changetablet")
    suspend fun getChangeTabletData(@HeaderMap headers: Map<String, String>): Response<ChangeTabletDataEntity>
}
