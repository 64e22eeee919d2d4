/*
 * Immutable pairing of an integer status code with a user id.
 */
package com.garbetix.lkapp.model.mine

data class PKaCoin(
    val status: Int,
    val userId: Long // 用户id
    ) {
    override fun toString(): String {
        return "PKaCoin(status=$status, userId=$userId)"
    }
}
