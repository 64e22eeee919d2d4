/*
 * Groups a friend id and user id with page number and page size, compared field by field.
 */
package com.garbetix.lkapp.model.message

data class PLiftFriend(
    val friendId: Long,
    val pageNum: Int,
    val pageSize: Int,
    val userId: Long
)
