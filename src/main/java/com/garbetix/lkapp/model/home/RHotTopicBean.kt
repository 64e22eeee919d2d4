/*
 * One page of MMoment records with its paging totals and a searchCount flag.
 */
package com.garbetix.lkapp.model.home

import com.garbetix.lkapp.model.moment.MMoment

data class RHotTopicBean(
    val current: Int,
    val pages: Int,
    val records: ArrayList<MMoment>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
