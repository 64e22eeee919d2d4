/*
 * Holds friend id, mark, password and user id; toString quotes only the two strings and prints
 * both Long ids bare.
 */
package com.garbetix.lkapp.model.message

data class PPrivacyAdd(
    val friendId: Long,
    val mark: String,
    val password: String,
    val userId: Long
) {
    override fun toString(): String {
        return "PPrivacyAdd(friendId=$friendId, mark='$mark', password='$password', userId=$userId)"
    }
}
