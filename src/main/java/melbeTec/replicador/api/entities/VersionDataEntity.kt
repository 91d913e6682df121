package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * Menor versão (versionCode) do aplicativo aceita pela API (MinVersionService).
 */
data class VersionDataEntity(
    @SerializedName("versao_minima") val versaoMinima: Long? = null
)
