/*
 * Binds a MutableStateFlow and a MutableLiveData both ways, with equality checks on each side so a
 * value does not bounce back and forth.
 */
package br.com.syrotix.architecture

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun <T> MutableStateFlow<T>.asMutableLiveData(): MutableLiveData<T> {
    return object : MutableLiveData<T>() {

        /**
         * Declared before init so it is already assigned when init calls the overridden setValue.
         */
        val mutableStateFlow = this@asMutableLiveData

        init {
            setValue(mutableStateFlow.value)
            // Mirror flow updates into the LiveData, skipping values it already holds
            CoroutineScope(Dispatchers.IO).launch {
                mutableStateFlow.collect {
                    if (it != value) {
                        postValue(it)
                    }
                }
            }
        }

        /**
         * Values posted by the collector also arrive here on the main thread, where the flow
         * already holds them and the write-back is skipped.
         */
        override fun setValue(value: T) {
            super.setValue(value)
            if (mutableStateFlow.value != value) {
                mutableStateFlow.value = value
            }
        }
    }
}
