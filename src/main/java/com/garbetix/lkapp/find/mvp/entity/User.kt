/*
 * Holds one user's avatar, gender, nickname and Long id; Serializable allows Java serialization.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class User(
    val avatar: String,
    val gender: Int,
    val nickname: String,
    val userId: Long
): Serializable
