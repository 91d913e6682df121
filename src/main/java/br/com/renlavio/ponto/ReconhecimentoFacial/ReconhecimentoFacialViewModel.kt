/*
 * Holds the state the face-recognition screen observes and gives it access to the person and
 * image-vector use cases. Device time, the Repn record and a service-address ID are each kept in a
 * private MutableLiveData and exposed read-only through a LiveData getter. Screens observe the
 * getter and push new values through the matching setter. The people count is read from the person
 * use case on every access rather than cached. Frames are rotated here before further processing.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.ImageVectorUseCase
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase

import java.util.Date

class ReconhecimentoFacialViewModel(
    private val personUseCase: PersonUseCase,
    private val imageVectorUseCase: ImageVectorUseCase
) : ViewModel() {
    fun getPersonUseCase(): PersonUseCase {
        return this.personUseCase
    }

    fun getImageVectorUseCase(): ImageVectorUseCase {
        return this.imageVectorUseCase
    }

    val numPeople: Long
        // number of people added to app
        get() = personUseCase.getCount()

    /**
     * Builds a new bitmap through the rotation matrix and leaves the input unchanged; with
     * filtering on, a 640x480 image rotated by 90 degrees comes back as 480x640.
     */
    fun rotateBitmap(bitmap: Bitmap, rotationDegrees: Float): Bitmap {
        // Create a new matrix for the rotation transformation
        val matrix = Matrix()
        matrix.postRotate(rotationDegrees)

        // Apply the rotation matrix to the bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * LiveData.setValue must run on the main thread, so updateDeviceTime and the other setters
     * must be called from the UI thread.
     */
    private val _deviceTime = MutableLiveData<Date>()
    fun getDeviceTime(): LiveData<Date> = _deviceTime

    fun updateDeviceTime(time: Date) {
        _deviceTime.value = time
    }

    private val _mRepn = MutableLiveData<Repn>()
    fun getMRepn(): LiveData<Repn> = _mRepn

    fun setMRepn(repn: Repn) {
        _mRepn.value = repn
    }

    private val _mEndPrestacaoServicoID = MutableLiveData<Int>()
    fun getMEndPrestacaoServicoID(): LiveData<Int> = _mEndPrestacaoServicoID
    fun setMEndPrestacaoServicoID(id: Int){
        _mEndPrestacaoServicoID.value = id
    }

}
