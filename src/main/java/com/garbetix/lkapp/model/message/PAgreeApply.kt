/*
 * Holds the parameters for accepting a friend request: two Long ids and a mark string.
 */
package com.garbetix.lkapp.model.message

/**
 * description: 同意好友申请参数
 */
data class PAgreeApply(
    val friendId: Long,
    val mark: String,
    val userId: Long
) {
    override fun toString(): String {
        return "PAgreeApply(friendId=$friendId, mark='$mark', userId=$userId)"
    }
}
