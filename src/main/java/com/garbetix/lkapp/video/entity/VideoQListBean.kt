/*
 * Immutable video entry holding picture, title, URL, verify flag and width and height.
 */
package com.garbetix.lkapp.video.entity

data class VideoQListBean(
    val videoPic: String,
    val title: String,
    val height: Int,
    val videoUrl: String,
    val isVerify:Boolean,
    val width: Int
)
