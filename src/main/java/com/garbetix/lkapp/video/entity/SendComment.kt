/*
 * Serializable data holder for a comment ID, its text, an integer position and a single comment
 * item that may be null.
 */
package com.garbetix.lkapp.video.entity

import java.io.Serializable

data class SendComment(
    var commentId: String,
    var content: String,
    var position: Int,
    var item: VideoCommentItemBean?
) : Serializable
