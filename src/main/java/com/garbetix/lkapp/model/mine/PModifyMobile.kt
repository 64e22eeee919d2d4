/*
 * Bundles a phone number, zone, verification code, captcha type and user id into one immutable
 * value.
 */
package com.garbetix.lkapp.model.mine

data class PModifyMobile(
    val captchaType: String,
    val phoneNum: String, // 手机号
    val userId: Long, // 用户id
    val verifyCode: String, // 验证码
    val zone: String
) {
    /**
     * The verification code and phone number appear in plain text in this string.
     */
    override fun toString(): String {
        return "PModifyMobile(captchaType='$captchaType', phoneNum='$phoneNum', userId=$userId, verifyCode='$verifyCode', zone='$zone')"
    }
}
