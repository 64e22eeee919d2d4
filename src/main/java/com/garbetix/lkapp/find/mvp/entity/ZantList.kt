/*
 * Holds one immutable record of twelve string fields describing a dynamic post and its author,
 * with data-class equality, copying and destructuring over every field.
 */
package com.garbetix.lkapp.find.mvp.entity

data class ZantList(
                   val dynamicContent: String,
                   val gender: String,
                   val headImg: String,
                   val dynamicId: String,
                   val createTime: String,
                   val nickName: String,
                   val notifyContent: String,
                   val userId: String,
                   val coverPic: String,
                   val vdCotent: String,
                   val dynamicUrl: String,
                   val sourceType: String
)
