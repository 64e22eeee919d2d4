/*
 * Immutable search parameters: category id, content text and user id, plus current page and page
 * size.
 */
package com.garbetix.lkapp.model.home

data class PSearchUserBean(
    val categoryId: Long,
    val content: String,
    val currentPage: Int,
    val pageSize: Int,
    val userId: Long
) {
    /**
     * Replaces the generated toString and quotes only the content.
     */
    override fun toString(): String {
        return "PSearchUserBean(categoryId=$categoryId, content='$content', currentPage=$currentPage, pageSize=$pageSize, userId=$userId)"
    }
}
