package com.garbetix.lkapp.model.message

/**
 * 加好友时验证对方是否是好友的返回结果  true：是好友  false：不是好友
 */
data class MCheckFriend(
    val checkFriendStatus: Boolean //  true：是好友  false：不是好友
)
