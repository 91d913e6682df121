package br.com.syrotix.architecture

import solvorio.Binding
import solvorio.BindingMode
import solvorio.ui.UiBinder
import solvorio.utils.Action
import solvorio.utils.Property
import solvorio.utils.Function as SolvorioFunction

import br.com.syrotix.widget.NumericInput

import melbeTec.model.geral.Parametros

/**
 * Liga um NumericInput (texto com as casas decimais dos parâmetros) a um valor float lido e
 * gravado pelas funções informadas, nos dois sentidos, como o UiBinder faz com os campos de texto.
 */
object NumericInputUiBinderCompat {

    @JvmStatic
    fun bindFloat(
        numericInput: NumericInput,
        getNumberFloat: () -> Float,
        setNumberFloat: (Float) -> Unit
    ): Binding {
        val valor = object : Property<Float>() {
            init {
                propertyType = Float::class.javaObjectType
                getter = SolvorioFunction { getNumberFloat() }
                setter = Action { value -> setNumberFloat(value ?: 0f) }
            }
        }

        return UiBinder.bind(
            NumericInputTextPropertyFloat(numericInput, Parametros.getInstace().getCasasDecimais()),
            valor,
            BindingMode.TWO_WAY
        )
    }
}
