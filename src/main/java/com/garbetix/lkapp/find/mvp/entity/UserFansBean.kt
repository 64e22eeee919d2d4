/*
 * Immutable avatar, nickname and Int userId, plus mutable isFollow and isAuth flags.
 */
package com.garbetix.lkapp.find.mvp.entity

data class UserFansBean(
    val avatar: String,
    var isFollow: Boolean,
    var isAuth: Boolean,
    val nickname: String,
    val userId: Int
)
