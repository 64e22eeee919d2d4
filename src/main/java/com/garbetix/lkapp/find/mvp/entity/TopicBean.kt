/*
 * Holds five mutable strings, and the generated equals compares all five.
 */
package com.garbetix.lkapp.find.mvp.entity

data class TopicBean(
    var topicId: String,
    var title: String,
    var tips: String,
    var hotQuantity: String,
    var coverPic: String
)
