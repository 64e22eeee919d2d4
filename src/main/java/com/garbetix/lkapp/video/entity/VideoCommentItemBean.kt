/*
 * Models one video comment with nested child comments and a page counter starting at 1; companion
 * helpers change its like flag and count in place.
 */
package com.garbetix.lkapp.video.entity

import java.io.Serializable

/**
 * 视频评论实体类
 */
data class VideoCommentItemBean(
    val commentId: Int,
    var commentQuantity: Int,
    val commentUser: CommentUser,
    val content: String,
    /** 时间 */
    val distanceTime: String,
    var isLike: Boolean,
    val replyUser: CommentUser,
    var likeQuantity: Int,
    var childComment: MutableList<VideoCommentItemBean>,
    var currentPage: Int = 1,

    ) : Serializable {
    companion object {
        /** Takes the user's like back. */
        fun setLike(item: VideoCommentItemBean) {
            item.isLike = false
            // Each call subtracts one without checking isLike, so 5 becomes 4.
            item.likeQuantity -= 1
        }

        /** Adds the user's like. */
        fun setLikeAdd(item: VideoCommentItemBean) {
            item.isLike = true
            // Adds one whatever isLike was, so 4 becomes 5.
            item.likeQuantity += 1
        }
    }
}
