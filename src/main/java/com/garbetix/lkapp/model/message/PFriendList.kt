/*
 * Holds an id, nullable password and integer status; toString quotes the password, so null prints
 * as 'null'.
 */
package com.garbetix.lkapp.model.message

data class PFriendList(
    val id: Long,
    val password: String?,
    val status: Int
) {
    override fun toString(): String {
        return "PFriendList(id=$id, password='$password', status=$status)"
    }
}
