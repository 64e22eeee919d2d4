package com.garbetix.lkapp.model.home

/**
 *@function 根据话题查询信息
 */

data class PDynamicSelectByTopic(
    val pageNum:Int,
    val pageSize:Int,
    val section:Int,
    val topicId:Long,
    val userId:Long
)
