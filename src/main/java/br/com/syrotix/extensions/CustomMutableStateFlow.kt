package br.com.syrotix.extensions

/**
 * Subclass that forwards value and setValue to CustomStateFlow and is the type asStateFlow builds.
 */
class CustomMutableStateFlow<T>(initialValue: T) : CustomStateFlow<T>(initialValue) {
    override val value: T
        get() = super.value

    override fun setValue(value: T) = super.setValue(value)
}
