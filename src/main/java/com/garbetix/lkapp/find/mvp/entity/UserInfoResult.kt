/*
 * Groups a nickname, avatar, String snapshot total, and lists of snapshots and similar users.
 */
package com.garbetix.lkapp.find.mvp.entity

 data class UserInfoResult(
    var nickname: String,
    var avatar: String,
    var totalSnapshot: String,
    var snapshots: List<snapshots>,
    var similarUsers: List<UserSimilarUsers>

)
