package br.com.syrotix.architecture

/**
 * Configuração do diálogo de entrada de texto; maxlength 0 = sem limite.
 */
data class UserInputQueryConfig(
    val title: String,
    val inputType: UserInputQueryType = UserInputQueryType.STRING,
    val maxlength: Int = 0,
    val initialvalue: String? = null
)
