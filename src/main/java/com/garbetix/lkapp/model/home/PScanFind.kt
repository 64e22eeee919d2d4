/*
 * Immutable value pairing a faceUrls string with a user id.
 */
package com.garbetix.lkapp.model.home

data class PScanFind(
    val faceUrls: String,
    val userId: Long
) {
    override fun toString(): String {
        return "PScanFind(faceUrls='$faceUrls', userId=$userId)"
    }
}
