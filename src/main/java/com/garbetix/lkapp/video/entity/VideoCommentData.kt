package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.app.base.IData

/**
 * 评论入参数实体类
 */
data class VideoCommentData(
    val contentId: Int,
    /** 评论内容 */
    val content: String,
) : IData
