/*
 * Describes a video by its cover picture, title, video address and a whole-number visualRange
 * value.
 */
package com.garbetix.lkapp.model.video

data class VideoReq(
    val coverPic: String,
    val title: String,
    val videoUrl: String,
    val visualRange: Int
){
    override fun toString(): String {
        return "videoReq(coverPic='$coverPic', title='$title', videoUrl='$videoUrl', visualRange=$visualRange)"
    }
}
