/*
 * Holds a mark, mobile number, optional nickname and user id; toString quotes each string, so a
 * null nickname prints as 'null'.
 */
package com.garbetix.lkapp.model.message

data class PAppeal(
    val mark: String,
    val mobile: String,
    val nickname: String?,
    val userId: Long
) {
    override fun toString(): String {
        return "PAppeal(mark='$mark', mobile='$mobile', nickname='$nickname', userId=$userId)"
    }
}
