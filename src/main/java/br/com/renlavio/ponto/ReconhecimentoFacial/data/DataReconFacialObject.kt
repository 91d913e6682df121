/*
 * Keeps every person and face embedding in memory in one process-wide singleton shared by
 * ImagesVectorDB and PersonDB. Each change builds a new immutable list and swaps it in, so a list
 * a caller already holds stays an unchanged snapshot. Nothing is persisted, and both lists are
 * empty again when the process restarts.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.data

import kotlin.math.sqrt

object DataReconFacialObject {
    var images: List<FaceImageRecord> = listOf()
        private set
    var persons: List<PersonRecord> = listOf()
        private set
    fun imageRemoveAll(){
        images = listOf()
    }
    fun personRemoveAll(){
        persons = listOf()
    }

    fun getPerson(id:Long):PersonRecord?{
        val person = persons.find { it.personID == id  }
        return person
    }

    /**
     * Stamps addTime with the current epoch milliseconds; the ID is not checked, so a repeated ID
     * adds a second entry and getPerson returns the first one.
     */
    fun addPerson(id:Long, name:String, numImages:Long){
        persons = persons.plus(PersonRecord(id,
            name,
            numImages,
            System.currentTimeMillis()
            ))
    }

    /**
     * Scales to unit length, for example [3, 4] has magnitude 5 and becomes [0.6, 0.8]; an
     * all-zero vector stays all zeros instead of dividing by zero.
     */
    private fun normalizeVector(vector: FloatArray): FloatArray {
        val magnitude = sqrt(vector.fold(0f) { acc, value -> acc + value * value })
        return if (magnitude == 0f) {
            FloatArray(vector.size) { 0f }
        } else {
            FloatArray(vector.size) { i -> vector[i] / magnitude }
        }
    }

    /**
     * The embedding is normalized before storage and recordID keeps its default of 0.
     */
    fun insertImage(personID: Long,personName: String, embedding: FloatArray){
        val image = FaceImageRecord(
            personID =  personID,
            personName =  personName,
            faceEmbedding = normalizeVector(embedding)
        )
        images = images.plus(image)
    }

    fun getImages(personID: Long):List<FaceImageRecord>{
        return images.filter { it.personID == personID }
    }

    fun removeFaceRecordsWithPersonID(personID: Long){
        images = images.filter { it.personID != personID }
    }

    /**
     * Stores the record exactly as given, with no normalization of its embedding.
     */
    fun addFaceImageRecord(record: FaceImageRecord){
        images = images.plus(record)
    }

    fun addPerson(person: PersonRecord): Long{
        persons = persons.plus(person)
        return person.personID
    }

    /**
     * Removes every entry with this ID, but leaves that person's face images in place.
     */
    fun removePerson(personID:Long){
        persons = persons.filter { it.personID != personID }
    }

    val personCount: Long
        get() {
            return persons.size.toLong()
        }
}
