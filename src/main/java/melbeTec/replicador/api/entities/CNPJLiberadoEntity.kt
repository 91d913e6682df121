package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * CNPJs das empresas liberadas para o token (CNPJsLiberadosService).
 */
data class CNPJLiberadoEntity(
    @SerializedName("cnpjs") val cnpjs: List<String>? = null
)
