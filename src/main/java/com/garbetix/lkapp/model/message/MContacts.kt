/*
 * Holds one phone contact as nickname, user id, mobile and status; toString prints all four
 * fields.
 */
package com.garbetix.lkapp.model.message

/**
 * 单条手机好友
 */
data class MContacts(
    val nickname: String,
    val userId: Long,
    val mobile: String,
    val status: Int
) {
    override fun toString(): String {
        return "MContacts(nickname='$nickname', userId=$userId, mobile='$mobile', status=$status)"
    }
}
