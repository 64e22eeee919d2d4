/*
 * Paging parameters for a dynamic's comment list, carrying both pageNum and currentPage alongside
 * pageSize.
 */
package com.garbetix.lkapp.model.moment

/*** 评论列表 Param*/

data class PCommentList(
    val dynamicId: Long,
    val isPrivacy: Int,
    val pageNum: Int,
    val currentPage: Int,
    val pageSize: Int,
    val userId: Long
) {
    /**
     * Leaves out pageNum, so instances that differ only in pageNum print the same.
     */
    override fun toString(): String {
        return "PCommentList(dynamicId=$dynamicId, isPrivacy=$isPrivacy, currentPage=$currentPage, " +
                "pageSize=$pageSize, userId=$userId)"
    }
}
