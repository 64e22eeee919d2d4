/*
 * Mutable user record in which every field has a default, so it can be built without arguments:
 * the ID and gender start at 0, and the nickname and avatar start as null.
 */
package com.garbetix.lkapp.video.entity

data class StarUsersBean(
    var userId: Long = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var gender : Int = 0,
)
