/*
 * Holds one user's follow entry: profile fields, notify content and time; only isFollow can
 * change.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FollowtList(
        var isFollow: Boolean,
        val gender: String,
        val headImg: String,
        val createTime: String,
        val nickName: String,
        val notifyContent: String,
        val userId: String
)
