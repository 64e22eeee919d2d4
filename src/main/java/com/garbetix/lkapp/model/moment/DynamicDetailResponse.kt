/*
 * Pairs a numeric dynamic id with its URL; both are non-null.
 */
package com.garbetix.lkapp.model.moment

data class DynamicDetailResponse(
    val dynamicId:Long,
    val dynamicUrl:String
)
