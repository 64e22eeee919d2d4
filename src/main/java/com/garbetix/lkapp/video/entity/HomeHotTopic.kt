/*
 * Holds a fixed topicId and title, while tips and coverPic stay reassignable strings.
 */
package com.garbetix.lkapp.video.entity

data class HomeHotTopic(
    val topicId: String,
    val title: String,
    var tips: String,
    var coverPic: String
)
