/*
 * Immutable payload with a content id, a comment id and text, implementing IData.
 */
package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.app.base.IData

data class VideoSendCommentData(
    val contentId: Int,
    val commentId: Int,
    val content: String)
    :IData
