/*
 * Describes one user profile together with a list of further MScanFind profiles, so a value can
 * nest other profiles to any depth.
 */
package com.garbetix.lkapp.model.home

import java.util.ArrayList

/**
 * isAttention and isFriend are var so they can be changed in place, but equals and hashCode
 * include them, so changing them alters the hash of an instance held in a hash set.
 */
data class MScanFind(
    val addFriendVerification: Int,
    val age: Int,
    val city: String?,
    val constellation: String,
    val gender: String,
    var isAttention: Int,
    var isFriend: Int,
    val isMyPullBlack: Int,
    val nickname: String,
    val portrait: String,
    val recommendUsers: ArrayList<MScanFind>,
    val sign: String?,
    val similar: Int,
    val userId: String?,
    val facenum: String,
    ) {
    /**
     * facenum is left out here but still counts in equals and copy; null city, sign or userId
     * print as 'null'.
     */
    override fun toString(): String {
        return "MScanFind(addFriendVerification=$addFriendVerification, age=$age, city='$city', constellation='$constellation', gender='$gender', isAttention=$isAttention, isFriend=$isFriend, isMyPullBlack=$isMyPullBlack, nickname='$nickname', portrait='$portrait', recommendUsers=$recommendUsers, sign='$sign', similar=$similar, userId='$userId')"
    }
}
