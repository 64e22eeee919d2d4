/*
 * Carries the id of a video and the text of a comment as one request.
 */
package com.garbetix.lkapp.model.video

data class AddCommentReq(
    val vdId: Long,
    val content: String,
){
    override fun toString(): String {
        return "AddCommentReq(vdId=$vdId, content='$content')"
    }
}
