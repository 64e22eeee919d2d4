package com.garbetix.lkapp.find.mvp.entity

/**
 * 查看相似用户
 */
data class UserSimilarUsers(
    var type: String,
    var sourceId: String,
    var faceImage: String,
    var nickname: String,
    var isPortraitAuth: String,
    var isRecentRegister: String,
    var similarRatio: String,
    var isLike: Boolean
)
