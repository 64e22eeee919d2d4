package com.garbetix.lkapp.find.mvp.entity

// 用户关注参数
data class UserFocusData(
    var userId: String ,
    var otherId: String ,
    var pageNumber: Int ,
    var pageSize: Int
)
