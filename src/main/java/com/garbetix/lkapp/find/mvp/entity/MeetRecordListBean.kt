/*
 * Holds one met user, with gender, meetCount and meetUserId stored as integers.
 */
package com.garbetix.lkapp.find.mvp.entity

data class MeetRecordListBean(
    val address: String,
    val avatar: String,
    val city: String,
    val gender: Int,
    val meetCount: Int,
    val meetTime: String,
    val meetUserId: Int,
    val nickname: String,
    val userAuth: Boolean
)
