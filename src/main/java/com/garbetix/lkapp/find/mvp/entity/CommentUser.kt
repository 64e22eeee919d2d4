package com.garbetix.lkapp.find.mvp.entity

 /**
  * Here gender is Int and userId Long, unlike CommentList's String fields.
  */
 data class CommentUser(
        val avatar: String,//头像
        val gender: Int,//性别
        val nickname: String,//昵称
        val userId: Long//用户id
)
