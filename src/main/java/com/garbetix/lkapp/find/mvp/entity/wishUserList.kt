/*
 * Mutable record describing a user, with a list of snapshots and relationship flags.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * isLike defaults to true, but relationUserId follows it, so omitting isLike means passing
 * relationUserId by name.
 */
data class wishUserList(
    var type:String,
    var sourceId:String,
    var nickname: String,
    var faceImage: String,
    var occupation: String,
    var snapshots: MutableList<snapshots>,
    var isRelation:Boolean,
    var isLike: Boolean = true,
    var relationUserId:String)
