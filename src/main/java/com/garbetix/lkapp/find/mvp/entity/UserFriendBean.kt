package com.garbetix.lkapp.find.mvp.entity

 /**
  * Every property is a var and takes part in equals and hashCode, so changing a flag changes
  * equality and can strand an instance already stored in a set or map.
  */
 data class UserFriendBean(
        //用户Id
        var userId: String,
        //用户名称
        var nickname: String,
        //头像
        var avatar: String,
        //性别
        var gender: String,
        //表情认证
        var isFaceAuth: Boolean,
        //官方认证
        var isOfficialAuth: Boolean,
        //是否关注
        var isFollow: Boolean,
        //是否是好友
        var isEachFollow: Boolean

)
