package br.com.syrotix.common

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Aritmética de valores monetários em BigDecimal, arredondada a 2 casas, para evitar os
 * resíduos de float/double ao subtrair totais e pagamentos.
 */
class CurrencyContext(value: BigDecimal) {

    val value: BigDecimal = value.setScale(SCALE, ROUNDING)

    constructor(value: Double) : this(BigDecimal.valueOf(value))

    // float passa pela representação decimal para não carregar a imprecisão binária (10.1f -> 10.1)
    constructor(value: Float) : this(BigDecimal(value.toString()))

    operator fun plus(other: CurrencyContext) = CurrencyContext(value.add(other.value))
    operator fun plus(other: Double) = plus(CurrencyContext(other))
    operator fun plus(other: Float) = plus(CurrencyContext(other))

    operator fun minus(other: CurrencyContext) = CurrencyContext(value.subtract(other.value))
    operator fun minus(other: Double) = minus(CurrencyContext(other))
    operator fun minus(other: Float) = minus(CurrencyContext(other))

    fun toDouble(): Double = value.toDouble()

    fun toFloat(): Float = value.toFloat()

    override fun equals(other: Any?): Boolean = other is CurrencyContext && value.compareTo(other.value) == 0

    override fun hashCode(): Int = value.stripTrailingZeros().hashCode()

    override fun toString(): String = value.toPlainString()

    companion object {
        private const val SCALE = 2
        private val ROUNDING = RoundingMode.HALF_EVEN
    }
}
