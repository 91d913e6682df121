/*
 * Thin wrapper that forwards person add, lookup, count and removal calls to the shared in-memory
 * store.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.data

class PersonDB {
    fun addPerson(person: PersonRecord): Long{
        return DataReconFacialObject.addPerson(person)
    }

    fun removePerson(personID:Long){
        DataReconFacialObject.removePerson(personID)
    }

    val count: Long
        get() {
            return DataReconFacialObject.personCount
        }

    /**
     * Returns the current immutable list, which later changes do not affect.
     */
    val all: List<PersonRecord>
        get() {
            return DataReconFacialObject.persons
        }

    fun getPerson(personID: Long): PersonRecord?{
        return DataReconFacialObject.getPerson(personID)
    }

    fun removeAll(){
        DataReconFacialObject.personRemoveAll()
    }
}
