package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * Indica se o token foi transferido para outro aparelho (ChangeTabletDataService).
 */
data class ChangeTabletDataEntity(
    @SerializedName("trocar_tablet") val trocarTablet: Boolean? = null
)
