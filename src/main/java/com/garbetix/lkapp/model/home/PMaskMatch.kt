/*
 * Immutable pair of a nullable gender and a user id.
 */
package com.garbetix.lkapp.model.home

data class PMaskMatch(
    val gender: String?,
    val userId: Long
) {
    /**
     * A null gender prints as gender='null'.
     */
    override fun toString(): String {
        return "PMaskMatch(gender='$gender', userId=$userId)"
    }
}
