/*
 * Immutable record of avatar, gender, nickname and userId, all Strings.
 */
package com.garbetix.lkapp.user.mvp.entity

data class HitBean(
    val avatar: String,
    val gender: String,
    val nickname: String,
    val userId: String
)
