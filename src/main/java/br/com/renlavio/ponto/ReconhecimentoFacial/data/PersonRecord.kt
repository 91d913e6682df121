/*
 * Describes one enrolled person, with an image count and when they were added.
 */
package br.com.renlavio.ponto.ReconhecimentoFacial.data

data class PersonRecord(
    var personID: Long = 0,
    var personName:String = "",
    var numImages: Long = 0,
    var addTime: Long = 0
)
