/*
 * Holds one page of TopicData results with paging counters, laid out like the moment search page.
 */
package com.garbetix.lkapp.model.home

import java.util.ArrayList

data class MSearchTopicBean(
    val currentPage: Int,
    val data: ArrayList<TopicData>,
    val pageSize: Int,
    val totalNumber: Int,
    val totalPage: Int
) {
    /**
     * Every element of data is printed, so the output grows with the page size.
     */
    override fun toString(): String {
        return "MSearchTopicBean(currentPage=$currentPage, data=$data, pageSize=$pageSize, totalNumber=$totalNumber, totalPage=$totalPage)"
    }
}
