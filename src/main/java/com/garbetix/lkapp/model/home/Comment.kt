/*
 * Holds one comment entry with author and reply-target fields; every field is non-null.
 */
package com.garbetix.lkapp.model.home

/**
 * Equality compares all thirteen fields.
 */
data class Comment(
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
