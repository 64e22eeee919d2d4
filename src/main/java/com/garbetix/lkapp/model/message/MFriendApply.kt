/*
 * Carries one friend request: the sender's user id, nickname, portrait and gender, the request
 * text, group and request ids, and three Int codes.
 */
package com.garbetix.lkapp.model.message

/**
 * 单条好友申请
 */
data class MFriendApply(
    val content: String,
    val gender: String,
    val groupId: String,
    val nickname: String,
    val portrait: String,
    val reqId: String,
    val sourceType: Int,
    val status: Int,
    val type: Int,
    val userId: String
) {
    /**
     * Prints all ten fields in declaration order, quoting strings but not the Int codes.
     */
    override fun toString(): String {
        return "MFriendApply(content='$content', gender='$gender', groupId='$groupId', nickname='$nickname', " +
                "portrait='$portrait', reqId='$reqId', sourceType=$sourceType, status=$status, type=$type, " +
                "userId='$userId')"
    }
}
