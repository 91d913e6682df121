/*
 * Declares a Retrofit suspend endpoint that fetches the released CNPJs for a token and system.
 */
package melbeTec.replicador.api.services

import melbeTec.replicador.api.entities.CNPJLiberadoEntity

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * Service para buscar CNPJs liberados
 */
interface CNPJsLiberadosService {

    /**
     * Token and sistema go in the query string, the headers are given on each call, and the
     * Response wrapper exposes the HTTP status.
     */
    @GET("v1/cnpjsliberados")
    suspend fun getCNPJsLiberados(
        @Query("token") token: String,
        @Query("sistema") sistema: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CNPJLiberadoEntity>
}
