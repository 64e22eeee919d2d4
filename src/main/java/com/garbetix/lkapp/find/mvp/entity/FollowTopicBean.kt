/*
 * Pairs a user id and topic id with a status, all as strings.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class FollowTopicBean(
        var userId: String,
        var topicId: String,
        var status: String
) : IData
