/*
 * Record that joins a video post with its author, location and liking users; its var fields let
 * like, follow and count state change in place.
 */
package com.garbetix.lkapp.video.entity

data class CircleBean(
        val location: Address,
        val user: User,
        var starUsers: List<User>,
        var video: VideoQListBean,
        var distanceTime: String,
        var isFollow: Boolean,
        var isStar: Boolean,
        var starQuantity: Int,
        var commentQuantity: String,
        var starUserNum: String,
        var resource: String,
        var resourceId: String,
        var dynamic : Dynamic
)
