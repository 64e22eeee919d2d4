/*
 * Pairs two lists of Friendapplydata records; either list can be reassigned.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FriendapplyList(
    var recentRecords: List<Friendapplydata>,
    var threeAgoRecords: List<Friendapplydata>
)
