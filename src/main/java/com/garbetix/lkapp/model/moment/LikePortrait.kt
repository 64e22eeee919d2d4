/*
 * Immutable record of one user's comment or reply, with author and reply-target details; all
 * thirteen fields are declared non-null.
 */
package com.garbetix.lkapp.model.moment

data class LikePortrait(
    val commentStatus: Int,
    val content: String,
    val createTime: String,
    val gender: String,
    val id: String,
    val kIcon: Int,
    val nickname: String,
    val portrait: String,
    val replyNickname: String,
    val replyUserId: String,
    val sign: String,
    val userId: String,
    val viewDate: String
)
