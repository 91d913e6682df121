/*
 * Retrofit contract for fetching registration table values from v1/cadastros in slices.
 */
package melbeTec.replicador.api.services

import melbeTec.replicador.api.entities.TableValuesEntity

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * Service para buscar os valores das tabelas de cadastro
 */
interface TableValuesService {

    /**
     * The table name, first and skip are sent as query parameters, so the caller picks each slice
     * per request and supplies the headers every time.
     */
    @GET("v1/cadastros")
    suspend fun getCadastros(
        @Query("table") table: String,
        @Query("first") first: Int,
        @Query("skip") skip: Int,
        @HeaderMap headers: Map<String, String>
    ): Response<TableValuesEntity>
}
