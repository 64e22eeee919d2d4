/*
 * Record for one video entry that combines an Address, a User and a Video with counts. Only
 * isFollow, isStar and starQuantity are var, so only these can be updated in place. Status here is
 * a String.
 */
package com.garbetix.lkapp.video.entity

data class UserVideoListBean(
    val address: Address,
    val commentQuantity: Int,
    val id: Int,
    var isFollow: Boolean,
    var isStar: Boolean,
    var starQuantity: Int,
    val title: String,
    val status: String,
    val user: User,
    val video: Video
)
