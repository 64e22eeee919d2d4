/*
 * Carries four string fields for a code check, and toString prints every one of them wrapped in
 * single quotes.
 */
package com.garbetix.lkapp.model.message

data class PCheckCode(
    val captchaType: String,
    val phoneNum: String,
    val verifyCode: String,
    val zone: String
) {
    override fun toString(): String {
        return "PCheckCode(captchaType='$captchaType', phoneNum='$phoneNum', verifyCode='$verifyCode', zone='$zone')"
    }
}
