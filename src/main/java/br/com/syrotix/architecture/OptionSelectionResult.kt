package br.com.syrotix.architecture

sealed class OptionSelectionResult {
    /** index = posição escolhida em OptionSelectionConfig.listOptions */
    data class Completed(val index: Int) : OptionSelectionResult()
    object Canceled : OptionSelectionResult()
}
