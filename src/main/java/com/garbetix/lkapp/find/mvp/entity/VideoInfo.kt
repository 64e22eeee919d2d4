package com.garbetix.lkapp.find.mvp.entity

//视频信息
data class VideoInfo(
        var thumbPath: String,
        var path: String,
        var title: String,
        var displayName: String,
        var mimeType: String,
        var duration: String,
        var size: String,
        var isCheckout:Boolean
)
