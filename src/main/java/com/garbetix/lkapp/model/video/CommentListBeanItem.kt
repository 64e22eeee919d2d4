/*
 * Holds one comment as shown in a list: its author, its text, a time label, and whether it is
 * liked, with the like count.
 */
package com.garbetix.lkapp.model.video

data class CommentListBeanItem(
    val avatar: String,
    val content: String,
    val distanceTime: String,
    val id: Int,
    val nickname: String,
    val star: Boolean,
    val starQuantity: Int,
    val userId: Long
){
    /**
     * Strings other than distanceTime are printed in quotes.
     */
    override fun toString(): String {
        return "CommentListBeanItem(avatar='$avatar', content='$content', distanceTime=$distanceTime, id=$id, nickname='$nickname', star=$star, starQuantity=$starQuantity, userId=$userId)"
    }
}
