package br.com.syrotix.databinding

import androidx.lifecycle.MutableLiveData

/**
 * MutableLiveData que sempre tem valor (o inicial é obrigatório), lido sem tratamento de null.
 */
class NonNullLiveData<T : Any>(initialValue: T) : MutableLiveData<T>(initialValue) {
    override fun getValue(): T = super.getValue()!!
}
