package com.garbetix.lkapp.find.mvp.entity

/**
 * 扫描用户详情
 */
data class scanUser(
        var type: String,
        var sourceId: String,
        var isPortraitAuth: Boolean,
        var nickname: String,
        var faceImage: String,
        var birthInfo: String,
        var constellation: String,
        var heightInfo: String,
        var city: String,
        var similarRatio: String,
        var occupation: String,
        var intro: String,
        var relationUser: String,
        var isLike: Boolean,
        var isRelationUser: Boolean,
        var isFollow: Boolean,
        var label: List<String>,
        var snapshots: MutableList<snapshots>
)
