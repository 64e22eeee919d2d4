/*
 * Wraps one page of MMoment results together with the paging counters that describe it.
 */
package com.garbetix.lkapp.model.home

import com.garbetix.lkapp.model.moment.MMoment
import java.util.ArrayList

/**
 * Counters are stored as given, and nothing here checks that data.size fits pageSize or that
 * currentPage stays within totalPage.
 */
data class MSearchMomentBean(
    val currentPage: Int,
    val data: ArrayList<MMoment>,
    val pageSize: Int,
    val totalNumber: Int,
    val totalPage: Int
) {
    override fun toString(): String {
        return "MSearchMomentBean(currentPage=$currentPage, data=$data, pageSize=$pageSize, totalNumber=$totalNumber, totalPage=$totalPage)"
    }
}
