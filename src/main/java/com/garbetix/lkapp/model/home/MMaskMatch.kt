/*
 * Holds a match record in which only userId and matchUserId are non-null.
 */
package com.garbetix.lkapp.model.home

data class MMaskMatch(
    val gender: String?,
    val id: Long?,
    val matchNickname: String?,
    val matchNum: Int?,
    val matchUserId: Long,
    val matchUserImage: String?,
    val nickname: String?,
    val userId: Long
) {
    /**
     * Nullable strings print inside quotes, so a null prints as 'null', the same as the text
     * "null".
     */
    override fun toString(): String {
        return "MMaskMatch(gender='$gender', id=$id, matchNickname='$matchNickname', matchNum=$matchNum, matchUserId=$matchUserId, matchUserImage='$matchUserImage', nickname='$nickname', userId=$userId)"
    }
}
