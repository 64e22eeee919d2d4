package com.garbetix.lkapp.find.mvp.entity

/**
 * 地址信息对象
 */
data class APPLocation(
        var country:String,
        var province:String,
        var city:String,
        var district:String,
        var township:String,
        var address:Boolean
)
