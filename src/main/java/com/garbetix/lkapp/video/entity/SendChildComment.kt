/*
 * Serializable data holder for a comment ID, its text, an integer position and a list of comment
 * items; each instance gets its own new empty list by default.
 */
package com.garbetix.lkapp.video.entity

import java.io.Serializable

data class SendChildComment(
    var commentId: String,
    var content: String,
    var position: Int,
    var item: MutableList<VideoCommentItemBean> = mutableListOf()
) : Serializable
