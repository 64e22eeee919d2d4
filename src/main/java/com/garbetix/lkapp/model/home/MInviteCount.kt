/*
 * Holds one invite-count record; equality still covers all six fields.
 */
package com.garbetix.lkapp.model.home

data class MInviteCount(
    val id: Long,
    val mobile: String,
    val personalCode: String,
    val registerType: Int,
    val status: Int,
    val total: Int
) {
    /**
     * Replaces the generated toString, wrapping string fields in single quotes.
     */
    override fun toString(): String {
        return "MInviteCount(id=$id, mobile='$mobile', personalCode='$personalCode', registerType=$registerType, status=$status, total=$total)"
    }
}
