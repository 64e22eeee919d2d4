/*
 * Holds one entry listed under a topic: its text, images, location, author, counts and the
 * viewer's follow and star flags.
 */
package com.garbetix.lkapp.find.mvp.entity

data class TopicBottomDetailBean(
    val commentQuantity: Int,
    val content: String,
    val distanceTime: String,
    val id: Int,
    val images: List<Image>,
    val isFollow: Boolean,
    val isStar: Boolean,
    val location: Location,
    val starQuantity: Int,
    val topicId: Int,
    val topicTitle: Any,
    val user: User,
    val voteVo: Any
)
