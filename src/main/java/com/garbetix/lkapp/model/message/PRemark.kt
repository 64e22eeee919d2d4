/*
 * Data class holding a remark for a friend, together with the friend id, the user id at that time
 * and a nullable status.
 */
package com.garbetix.lkapp.model.message

/**
 *@description :  备注修改
 **/
data class PRemark(
    // 好友id
    val friendId:Long,
    //备注
    val mark:String,
    //myId 当时我的ID
    val userId: Long,
    val status: Int?
) {
    /**
     * The text leaves out status, but the generated equals and hashCode still compare it.
     */
    override fun toString(): String {
        return "PRemark(friendId=$friendId, mark='$mark', userId=$userId)"
    }
}
