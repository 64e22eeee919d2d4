/*
 * Pairs a device token string with a user id and compares them by both.
 */
package com.garbetix.lkapp.model.tools

data class PDeviceToken(val deviceToken: String, val userId: Long) {
    override fun toString(): String {
        return "PDeviceToken(deviceToken='$deviceToken', userId=$userId)"
    }
}
