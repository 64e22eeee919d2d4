package com.garbetix.lkapp.find.mvp.entity

/**
 *@description app更新信息
 */
data class Update(
    var linkUrl: String,
    var tips: String,
    var version: String,
    var upgrade: String
)
