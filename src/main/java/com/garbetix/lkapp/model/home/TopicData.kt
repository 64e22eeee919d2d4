/*
 * Holds a topic record in which dynamicNum, topicsHot and topicsPeople are Strings, while userNum
 * and weight stay Int.
 */
package com.garbetix.lkapp.model.home

data class TopicData(
        val createTime: Long,
        val dynamicNum: String,
        val id: Long,
        val isActivity: Int,
        val isHot: Int,
        val modifyTime: Long,
        val name: String,
        val status: Int,
        val topicsHot: String,
        val topicsUrl: String,
        val userId: Long,
        val userNum: Int,
        val weight: Int,
        val topicsPeople: String
)
