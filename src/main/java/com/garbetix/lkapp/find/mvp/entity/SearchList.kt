/*
 * Describes one search listing entry with title, cover, counts and author profile; every field,
 * even times, flags and counts, is a non-null String.
 */
package com.garbetix.lkapp.find.mvp.entity

data class SearchList(
    val coverPic: String,
    val createTime: String,
    val deleted: String,
    val hotFlag: String,
    val hotQuantity: String,
    val id: String,
    val realQuantity: String,
    val status: String,
    val tips: String,
    val title: String,
    val updateTime: String,
    val userAvatar: String,
    val userGender: String,
    val userId: String,
    val userNickname: String
)
