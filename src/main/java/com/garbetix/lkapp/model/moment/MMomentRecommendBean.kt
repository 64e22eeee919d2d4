/*
 * Pairs a user's id, nickname, head image and sign with a list of DynamicDetailResponse items.
 */
package com.garbetix.lkapp.model.moment

data class MMomentRecommendBean(
        val dynamicDetailResponseList: List<DynamicDetailResponse>,
        val headImg: String,
        val nickName: String,
        val sign: String,
        val userId: Long
)
