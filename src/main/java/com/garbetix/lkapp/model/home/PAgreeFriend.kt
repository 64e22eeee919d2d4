/*
 * Pairs two user ids with an isagree flag and an optional mark.
 */
package com.garbetix.lkapp.model.home

/**
 * //是否同意好友
 */
data class PAgreeFriend(
    val friendId:Long,
    val isagree:Int,
    val mark:String?,
    val userId:Long
) {
    /**
     * A null mark prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "PAgreeFriend(friendId=$friendId, isagree=$isagree, mark='$mark', userId=$userId)"
    }
}
