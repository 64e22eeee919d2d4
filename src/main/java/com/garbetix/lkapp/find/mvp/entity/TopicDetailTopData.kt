/*
 * Pairs a user id with a topic id as one IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class TopicDetailTopData(var userId: String, var topicId: String) : IData
