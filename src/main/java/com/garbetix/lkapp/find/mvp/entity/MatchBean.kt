/*
 * Immutable record of eighteen String fields; id, gender, status and the time fields stay as text,
 * unparsed.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * No field has a default, so every value must be supplied.
 */
data class MatchBean(
    val channel: String,
    val closeTime: String,
    val createTime: String,
    val deleted: String,
    val faceImg: String,
    val faceTime: String,
    val faceToken: String,
    val gender: String,
    val id: String,
    val mobile: String,
    val nickname: String,
    val portrait: String,
    val realImg: String,
    val realName: String,
    val registerType: String,
    val status: String,
    val updateTime: String,
    val zone: String
)
