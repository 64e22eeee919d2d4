/*
 * Carries a topic's String id and name, plus an Int isActivity value.
 */
package com.garbetix.lkapp.model.home

data class Topic(
        val isActivity: Int,
        val topicId: String,
        val topicName: String
)
