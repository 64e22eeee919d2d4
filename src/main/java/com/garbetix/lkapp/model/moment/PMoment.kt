/*
 * Immutable holder of a category, paging values and a user, with equality over all five fields.
 */
package com.garbetix.lkapp.model.moment

data class PMoment(
    val categoryId: Long,
    val pageNum: Int,
    val pageSize: Int,
    val userId: Long,
    val userName: String?
) {
    /**
     * Quotes userName, so a null name prints as 'null'.
     */
    override fun toString(): String {
        return "PMoment(categoryId=$categoryId, pageNum=$pageNum, pageSize=$pageSize, userId=$userId, userName='$userName')"
    }
}
