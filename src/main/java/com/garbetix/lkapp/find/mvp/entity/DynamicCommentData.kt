package com.garbetix.lkapp.find.mvp.entity

/**
 * @Desc：动态评论的数据
 */
data class DynamicCommentData(
    // 评论ID
    val commentId:Int,
    val commentQuantity: Int,
    val commentUser: CommentUser,
    val content: String,
    val distanceTime: String,
    var isStar: Boolean,
    val replyUser: ReplyUserData,
    var starQuantity: Int,
    var childList:ArrayList<DynamicCommentData>,
    var currentPage:Int = 1
){
}
