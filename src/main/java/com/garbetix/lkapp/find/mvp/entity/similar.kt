package com.garbetix.lkapp.find.mvp.entity

/**
 * 相似用户
 */
data class similar(
        var type: String,
        var sourceId: String,
        var faceImage: String,
        var nickname: String,
        var isPortraitAuth: Boolean,
        var isRecentRegister: Boolean,
        var similarRatio: String,
        var isLike: Boolean
)
