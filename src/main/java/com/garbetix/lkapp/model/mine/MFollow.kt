/*
 * Holds one follower or followed user for a list, with status as the only mutable field, so it can
 * change in place.
 */
package com.garbetix.lkapp.model.mine

/**
 * describe 粉丝，关注
 */
data class MFollow(
        val gender: String,
        val kIcon: Int,
        val nickname: String,
        val portrait: String,
        val sign: String,
        var status: Int,
        val userId: String
) {
    override fun toString(): String {
        // Prints all seven fields, but under the label MNormalList instead of the class name.
        return "MNormalList(gender='$gender', kIcon=$kIcon, nickname='$nickname', portrait='$portrait', " +
                "sign='$sign', status=$status, userId='$userId')"
    }
}
