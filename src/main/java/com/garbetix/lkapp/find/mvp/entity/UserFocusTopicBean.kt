/*
 * All fields are mutable; topicId and status are strings, isFollow a Boolean.
 */
package com.garbetix.lkapp.find.mvp.entity

data class UserFocusTopicBean(
    var topicId: String,
    var title: String,
    var status: String,
    var isFollow: Boolean
)
