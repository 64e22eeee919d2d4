/*
 * Holds one user's profile details. Because it is a data class, equality and copy() cover all
 * fourteen fields.
 */
package com.garbetix.lkapp.user.mvp.entity

import com.garbetix.lkapp.app.base.IData

/**
 * Only status is a var, so it alone can change in place; any other field changes only through
 * copy().
 */
data class UserTopInfo(
    val userId: String,
    val avatar: String,
    val gender: String,
    val signInfo: String,
    val province: String,
    val city: String,
    val birthInfo: String,
    val birth: String,
    val constellation: String,
    val heightInfo: String,
    var status: String,
    val isFollow: Boolean,
    val labels: List<String>,
    val nickname: String
) : IData
