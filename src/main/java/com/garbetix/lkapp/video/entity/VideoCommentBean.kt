/*
 * Pairs a total count with a mutable list of comment items.
 */
package com.garbetix.lkapp.video.entity

data class VideoCommentBean(
    val total: Int,
    var list: MutableList<VideoCommentItemBean>,
)
