package com.garbetix.lkapp.video.entity

/**
 * 视频列表的视频实体对象
 */
data class VideoListBean(
    val address: Address,
    var commentQuantity: Int,
    /** video id */
    val id: Int,
    var isFollow: Boolean,
    var isStar: Boolean,
    var starQuantity: Int,
    val title: String,
    val pageViews: String,
    val user: User,
    val distanceTime: String,
    val video: Video
)
