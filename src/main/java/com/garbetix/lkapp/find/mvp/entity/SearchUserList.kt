/*
 * Describes one user search hit; only isFollow is a var and can change after construction.
 */
package com.garbetix.lkapp.find.mvp.entity

data class SearchUserList(
    var isFollow: Boolean,
    val gender: String,
    val nickname: String,
    val sign: String,
    val id: String,
    val portrait: String
)
