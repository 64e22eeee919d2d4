/*
 * Carries an invite code with a userId and an isNewUser flag, and toString prints all three.
 */
package com.garbetix.lkapp.model.login

data class PInviteCode(
    val inviteCode: String,
    val isNewUser: Int,
    val userId: Long
) {
    override fun toString(): String {
        return "PInviteCode(inviteCode='$inviteCode', isNewUser=$isNewUser, userId=$userId)"
    }
}
