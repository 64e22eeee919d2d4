/*
 * Holds one video entry of a list: its author, cover picture, video address, city, height and
 * width, and its comment and like counts.
 */
package com.garbetix.lkapp.model.video

data class FollowVideoListBeanItem(
    val avatar: String,
    val commentQuantity: Int,
    val coverPic: String,
    val follow: Int,
    val height: Int,
    val id: Long,
    val nickname: String,
    val star: Boolean,
    val starQuantity: Int,
    val title: String,
    val userId: Long,
    val videoUrl: String,
    val city: String,
    val width: Int
){
    /**
     * Strings are printed in quotes and numbers and flags without them, in the same order as the
     * constructor.
     */
    override fun toString(): String {
        return "FollowVideoListBeanItem(avatar='$avatar', commentQuantity=$commentQuantity, coverPic='$coverPic', follow=$follow, height=$height, id=$id, nickname='$nickname', star=$star, starQuantity=$starQuantity, title='$title', userId=$userId, videoUrl='$videoUrl', city='$city', width=$width)"
    }
}
