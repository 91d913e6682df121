/*
 * Holds four observable values (a device time, a lock flag, a Repn record and an integer id). Each
 * one is kept in a private MutableLiveData, exposed read-only as LiveData, and changed only
 * through its own setter.
 */
package br.com.renlavio.ponto.RegistroManual

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.renlavio.ponto.Cadastro.Repn

import java.util.Date

class RegistroManualViewModel : ViewModel() {

    /**
     * Each of these values stays null until its setter is first called, so observers must handle
     * an empty start.
     */
    private val _deviceTime = MutableLiveData<Date>()
    val deviceTime: LiveData<Date> = _deviceTime

    private val _travarBatida = MutableLiveData<Boolean>()
    val travarBatida: LiveData<Boolean> = _travarBatida

    private val _mRepn = MutableLiveData<Repn>()
    val mRepn: LiveData<Repn> = _mRepn

    /**
     * The setters assign through value, which LiveData only allows on the main thread; a
     * background caller would need postValue instead.
     */
    fun updateDeviceTime(time: Date) {
        _deviceTime.value = time
    }

    fun setTravarBatida(value: Boolean) {
        _travarBatida.value = value
    }

    fun setMRepn(repn: Repn) {
        _mRepn.value = repn
    }
    private val _mEndPrestacaoServicoID = MutableLiveData<Int>()
    val mEndPrestacaoServicoID: LiveData<Int> = _mEndPrestacaoServicoID

    fun setMEndPrestacaoServicoID(id: Int) {
        _mEndPrestacaoServicoID.value = id
    }
}
