/*
 * Persons of the in-memory face index. IDs are employee IDs (cadastro_funcionario_ponto._id); Java and
 * Kotlin callers pass them as Int. Removing a person, or all of them, also removes their face images,
 * so a re-registered employee is not matched by the old face.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.domain

import br.com.renlavio.ponto.ReconhecimentoFacial.data.ImagesVectorDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonRecord

class PersonUseCase(private val personDB: PersonDB) {
    private val imagesVectorDB = ImagesVectorDB()

    fun addPerson(personID: Long, personName: String, numImages: Long): Long {
        return personDB.addPerson(
            PersonRecord(
                personID = personID,
                personName = personName,
                numImages = numImages,
                addTime = System.currentTimeMillis()
            )
        )
    }

    fun getPerson(personID: Int): PersonRecord? {
        return personDB.getPerson(personID.toLong())
    }

    fun removePerson(personID: Int) {
        personDB.removePerson(personID.toLong())
        imagesVectorDB.removeFaceRecordsWithPersonID(personID.toLong())
    }

    fun removeAll() {
        personDB.removeAll()
        imagesVectorDB.removeAll()
    }

    fun getCount(): Long = personDB.count
}
