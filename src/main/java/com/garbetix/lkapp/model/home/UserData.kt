/*
 * Immutable record of one user's account, profile and login fields, all non-null, with numeric
 * settings as Int and time values as Long.
 */
package com.garbetix.lkapp.model.home

/**
 * Being a data class, equals, hashCode, copy and toString cover all 37 constructor properties, so
 * two instances are equal only when every field matches.
 */
data class UserData(
    val add_friend_by_mobile: Int,
    val add_friend_verification: Int,
    val allow_strangers_view: Int,
    val bg_img: String,
    val birth: Long,
    val blacklist_sound: Int,
    val constellation: String,
    val create_time: Long,
    val device_token: String,
    val experience: Int,
    val face_img: String,
    val face_login: Int,
    val face_time: Long,
    val face_token: String,
    val gender: String,
    val gift_coin: Int,
    val id: Long,
    val is_vip: Int,
    val k_icon: Int,
    val latest_login_equipment: String,
    val lkid: String,
    val lkid_status: Int,
    val login_time: Long,
    val mobile: String,
    val modify_time: Long,
    val mood: Int,
    val nickname: String,
    val password: String,
    val personal_code: String,
    val portrait: String,
    val real_img: String,
    val register_type: Int,
    val salt: String,
    val sign: String,
    val status: Int,
    val token: String,
    val zone: String
)
