/*
 * Holds a topic's strings, its follow flag and its HotTopicUserListBean entries.
 */
package com.garbetix.lkapp.find.mvp.entity

data class HotTopicListBean(
    val realQuantity: String,
    val topicId: String,
    val topicTitle: String,
    val followTopic:Boolean,
    val dynamicVoList: List<HotTopicUserListBean>
)
