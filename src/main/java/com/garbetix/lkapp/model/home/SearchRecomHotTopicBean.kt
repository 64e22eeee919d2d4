/*
 * Holds one hot-topic record as immutable values. Most counts (dynamicNum, topicsHot, userNum) sit
 * next to a matching init field.
 */
package com.garbetix.lkapp.model.home

data class SearchRecomHotTopicBean(
        val createTime: Long,
        val dynamicNum: Int,
        val id: Long,
        val initDynamicNum: Int,
        val initTopicsHot: Int,
        val initUserNum: Int,
        val isActivity: Int,
        val isHot: Int,
        val modifyTime: Long,
        val name: String,
        val status: Int,
        val topicsHot: Int,
        val topicsUrl: String,
        val userId: Long,
        val userNum: Int,
        val weight: Int
) {
    /**
     * Overrides the data class toString so that only the String fields name and topicsUrl appear
     * in single quotes. For example, name Travel prints as name='Travel', while the numeric fields
     * print bare.
     */
    override fun toString(): String {
        return "SearchRecomHotTopicBean(createTime=$createTime, dynamicNum=$dynamicNum, id=$id, initDynamicNum=$initDynamicNum, initTopicsHot=$initTopicsHot, initUserNum=$initUserNum, isActivity=$isActivity, isHot=$isHot, modifyTime=$modifyTime, name='$name', status=$status, topicsHot=$topicsHot, topicsUrl='$topicsUrl', userId=$userId, userNum=$userNum, weight=$weight)"
    }
}
