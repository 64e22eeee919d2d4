/*
 * Immutable avatar, nickname and Int userId with one mutable isFollow flag.
 */
package com.garbetix.lkapp.find.mvp.entity

data class UserFocusBean(
    val avatar: String,
    var isFollow: Boolean,
    val nickname: String,
    val userId: Int
)
