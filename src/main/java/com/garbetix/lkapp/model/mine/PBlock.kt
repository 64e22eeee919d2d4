/*
 * Bundles a user id and a friend id with a page number and a page size.
 */
package com.garbetix.lkapp.model.mine

data class PBlock(
    val friendId: Long,
    val pageNum: Int,
    val pageSize: Int,
    val userId: Long
) {
    override fun toString(): String {
        return "PBlock(friendId=$friendId, pageNum=$pageNum, pageSize=$pageSize, userId=$userId)"
    }
}
