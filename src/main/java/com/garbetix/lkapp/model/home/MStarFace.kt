/*
 * Immutable record pairing a star's name and image with an age and two integer scores.
 */
package com.garbetix.lkapp.model.home

data class MStarFace(
    val age: Int,
    val score: Int,
    val similarityScore: Int,
    val starImg: String,
    val starName: String
) {
    override fun toString(): String {
        return "MStarFace(age=$age, score=$score, similarityScore=$similarityScore, starImg='$starImg', starName='$starName')"
    }
}
