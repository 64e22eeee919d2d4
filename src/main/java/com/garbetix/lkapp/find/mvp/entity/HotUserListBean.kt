/*
 * Immutable record of four user strings; data-class equality compares all four.
 */
package com.garbetix.lkapp.find.mvp.entity

data class HotUserListBean(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val gender: String
)
