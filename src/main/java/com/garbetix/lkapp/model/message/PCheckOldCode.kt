/*
 * Same shape as PCheckCode but with smsCode in place of verifyCode; toString likewise quotes all
 * four strings.
 */
package com.garbetix.lkapp.model.message

data class PCheckOldCode(
    val captchaType: String,
    val phoneNum: String,
    val smsCode: String,
    val zone: String
) {
    override fun toString(): String {
        return "PCheckOldCode(captchaType='$captchaType', phoneNum='$phoneNum', smsCode='$smsCode', zone='$zone')"
    }
}
