package com.garbetix.lkapp.find.mvp.entity

/**
 * Every field is a non-null String, even gender and dynamicId, so none may be omitted.
 */
data class CommentList (
         val commentData: String, //	用户评论的数据
         val dynamicContent: String,//	动态内容
         val gender: String,//	性别
         val headImg: String, // 头像
         val dynamicId: String,//	id
         val createTime: String, //	创建时间
         val nickName: String, //	昵称
         val notifyContent: String,//	通知内容
         val dynamicUrl: String,//	通知链接
         val userId: String,//	被通知用户id
         val coverPic: String,//	封面
         val vdCotent: String,//	内容地址
         val sourceType: String//	动态类型

)
