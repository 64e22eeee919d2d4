/*
 * Mutable user profile record with a string score and two relationship flags.
 */
package com.garbetix.lkapp.find.mvp.entity

data class userFaceVo(
    var userId: String,
    var nickname: String,
    var avatar: String,
    var gender: String,
    var score: String,
    var isFriend: Boolean,
    var isFollow: Boolean
)
