package com.garbetix.lkapp.model.user

/**
 * 关注请求体
 */
data class PFollow(
        val friendId:Long,  //-好友uid
        val userId:Long    //-用户uid
)
