/*
 * Holds one topic entry from a paged search result, with every count, flag and time kept as a
 * string.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * Each element of SearchTopicListBean.data has this shape, and no field accepts null.
 */
data class SearchTopicDataListBean(
    val id: String,
    val title: String,
    val tips: String,
    val coverPic: String,
    val userId: String,
    val userNickname: String,
    val userAvatar: String,
    val hotQuantity: String,
    val userGender: String,
    val realQuantity: String,
    val status: String,
    val hotFlag: String,
    val createTime: String,
    val deleted: String,
    val updateTime: String
)
