package melbeTec.replicador.api.entities

import com.google.gson.annotations.SerializedName

/**
 * Configuração do token (TokenConfigService): conexão com o servidor de replicação, os mesmos
 * dados de importardados.TokenConfig.
 */
data class TokenConfigEntity(
    @SerializedName("ip_remoto") val ipRemoto: String? = null,
    @SerializedName("ip_local") val ipLocal: String? = null,
    @SerializedName("porta_remoto") val portaRemoto: Int? = null,
    @SerializedName("porta_local") val portaLocal: Int? = null,
    @SerializedName("usuario") val usuario: String? = null,
    @SerializedName("senha") val senha: String? = null,
    @SerializedName("usa_autenticacao_local") val usaAutenticacaoLocal: Boolean? = null,
    @SerializedName("usuario_local") val usuarioLocal: String? = null,
    @SerializedName("senha_local") val senhaLocal: String? = null,
    @SerializedName("servidor_preferencial") val servidorPreferencial: Int? = null,
    @SerializedName("id_cliente") val idCliente: Int? = null,
    @SerializedName("usa_config_servidor") val usaConfigServidor: Boolean? = null
)
