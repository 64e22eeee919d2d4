/*
 * Immutable user record holding an avatar, a gender code, a nickname, two authentication flags and
 * a numeric user ID.
 */
package com.garbetix.lkapp.video.entity

data class User(
    val avatar: String,
    val gender: Int,
    val nickname: String,
    val isOfficialAuth: Boolean,
    val isPortraitAuth: Boolean,
    val userId: Long
)
