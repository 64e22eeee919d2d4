package com.garbetix.lkapp.video.entity

/**
 * 视频列表对象
 */
data class VideoLlistBean(
    var video: VideoListBean? = null,
    var starQuantity: String? = null,
    var starUsers: MutableList<StarUsersBean>? = null,
)
