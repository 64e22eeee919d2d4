/*
 * Holds one topic's header details: title, creator's nickname and avatar, cover picture, tips,
 * creation time and follow state.
 */
package com.garbetix.lkapp.find.mvp.entity

data class TopicTopDetailBean(
    val createTime: Long,
    val followTopic: Boolean,
    val topicId: Int,
    val topicTitle: String,
    val userAvatar: String,
    val userNickname: String,
    val coverPic: String,
    val tips: String,
    val dynamicId: String
)
