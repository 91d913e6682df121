package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * Uma página dos registros de uma tabela de cadastro (TableValuesService): cada registro é um
 * mapa coluna -> valor.
 */
data class TableValuesEntity(
    @SerializedName("registros") val registros: List<Map<String, Any?>>? = null
)
