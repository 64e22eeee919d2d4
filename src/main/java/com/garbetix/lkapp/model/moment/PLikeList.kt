/*
 * Immutable value holder pairing a dynamic and user with a page number and page size.
 */
package com.garbetix.lkapp.model.moment

data class PLikeList(
    val dynamicId: Long,
    val isPrivacy: Int,
    val pageNum: Int,
    val pageSize: Int,
    val userId: Long
)
