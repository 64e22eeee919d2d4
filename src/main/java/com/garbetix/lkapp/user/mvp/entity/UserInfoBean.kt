/*
 * Holds one user's profile as a data class marked Serializable for Java serialization; every field
 * except userId can be reassigned, and counts such as followNum and fansNum are kept as strings.
 */
package com.garbetix.lkapp.user.mvp.entity

import java.io.Serializable

/**
 * Only prviPic has a default, so callers must pass every other field.
 */
data class UserInfoBean(
    var nickname: String,
    var isFollow: Boolean,
    var albums: String,
    var interest: List<String>,
    var character: List<String>,
    var followNum: String,
    var topicFollowNum: String,
    var userFollowNum: String,
    var fansNum: String,
    var heightInfo: String,
    var constellation: String,
    var birth: String,
    var birthInfo: String,
    var city: String,
    var province: String,
    var bgImg: String,
    var authInfo: String,
    var signInfo: String,
    var registerType: String,
    var gender: Int,
    var avatar: String,
    var status: String,
    var isFaceAuth:Boolean,
    var isOfficialAuth:Boolean,
    var officialAuthInfo:String,
    var isPortraitAuth:Boolean,
    val userId: Long,
    /** 1 when the user must first upload a private photo before publishing (MainActivity's add button). */
    var prviPic: Int = 0
) :Serializable
