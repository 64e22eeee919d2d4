/*
 * Topic value holder. The ID and title are fixed, while the cover, the hot quantity (stored as
 * text), the follow flag and the integer status can change.
 */
package com.garbetix.lkapp.video.entity

data class SquareCircleTopicBean(
    val topicId: String,
    val title: String,
    var coverPic: String,
    var hotQuantity: String,
    var isFollow: Boolean,
    var status: Int
)
