package com.garbetix.lkapp.video.entity

import java.io.Serializable

/**
 * 评论用户实体类
 */
data class CommentUser(
        val avatar: String,
        val gender: Int,
        val nickname: String,
        val isOfficialAuth: String,
        val userId: Long
) : Serializable
