/*
 * Immutable city filter with paging fields.
 */
package com.garbetix.lkapp.model.home

data class PHotTopicBean(
    val city: String,
    val currentPage: Int,
    val pageSize: Int
) {
    /**
     * Replaces the generated toString and wraps the city in single quotes.
     */
    override fun toString(): String {
        return "PHotTopicBean(city='$city', currentPage=$currentPage, pageSize=$pageSize)"
    }
}
