/*
 * Carries one user's paging parameters for a topic's entries of a given type.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.base.IData

/**
 * Callers may leave out pageSize, which then takes Constants.pageSize.
 */
data class TopicDetailBottomData(
    var userId: String,
    var topicId: String,
    var type: Int,
    var pageNumber: Int,
    var pageSize: Int = Constants.pageSize
) : IData
