package melbeTec.replicador.api.services

import com.google.gson.annotations.SerializedName

/**
 * Classe de apoio para o da requisição do login da renovação do token de autenticação
 *
 * @param token - token salvo para poder fazer o request, que será usado para fazer a renovação
 * @param system - Nome do "contextPath" registrado, usado como código identificador do sistema que está consumindo a API
 */
data class TokenData(
    @SerializedName("token") val token: String,

    @SerializedName("system") val system: String
)
