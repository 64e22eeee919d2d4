/*
 * Data class with the mobile and name used as search parameters when inviting a friend.
 */
package com.garbetix.lkapp.model.message

/**
 *@description :  邀请好友 所需search参数
 **/
data class UserInviteReqDTO(
    val mobile:String,
    val name: String
){
    override fun toString(): String {
        return "UserInviteReqDTO(mobile=$mobile, name=$name)"
    }
}
