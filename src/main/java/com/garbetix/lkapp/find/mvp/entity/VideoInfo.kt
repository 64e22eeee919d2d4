package com.garbetix.lkapp.find.mvp.entity

//视频信息
data class VideoInfo(
        var ThumbPath: String,
        var path: String,
        var Title: String,
        var DisplayName: String,
        var MimeType: String,
        var duration: String,
        var size: String,
        var isCheckout:Boolean
)
