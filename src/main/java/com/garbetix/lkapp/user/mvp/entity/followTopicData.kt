/*
 * Groups mutable userId, topicId and status strings into one data class value.
 */
package com.garbetix.lkapp.user.mvp.entity

data class followTopicData(
    var userId: String,
    var topicId: String,
    var status: String
)
