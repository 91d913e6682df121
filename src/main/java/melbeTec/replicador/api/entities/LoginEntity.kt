package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * Resposta do login da API (LoginService): o token de acesso e o seu tipo, usados juntos no
 * cabeçalho Authorization ("Bearer <token>").
 */
data class LoginEntity(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long? = null
) {
    val authorization: String
        get() = "${tokenType ?: "Bearer"} ${accessToken.orEmpty()}"
}
