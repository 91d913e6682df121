/*
 * Retrofit contract that posts token data to get its configuration.
 */
package melbeTec.replicador.api.services

import melbeTec.replicador.api.entities.TokenConfigEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Service para buscar as configurações do token
 */
interface TokenConfigService {

    /**
     * TokenData becomes the JSON body under its SerializedName keys token and system, while the
     * headers travel separately.
     */
    @POST("v1/tokeninfo")
    suspend fun getTokenConfig(@Body tokenData: TokenData, @HeaderMap headers: Map<String, String>): Response<TokenConfigEntity>
}
