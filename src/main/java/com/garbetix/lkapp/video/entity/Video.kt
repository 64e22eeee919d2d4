/*
 * Holds one video's cover picture, playback URL and pixel dimensions as immutable values.
 */
package com.garbetix.lkapp.video.entity

data class Video(
    val coverPic: String,
    val height: Int,
    val videoUrl: String,
    val width: Int
)
