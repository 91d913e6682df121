package br.com.syrotix.architecture

/**
 * Configuração do diálogo de escolha de uma opção entre listOptions.
 */
class OptionSelectionConfig(
    val title: String,
    val listOptions: Array<String>
)
