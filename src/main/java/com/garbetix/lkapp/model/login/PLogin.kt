/*
 * Groups phoneNum, zone, verifyCode, captchaType and the two equipment fields as one immutable
 * value. toString prints all six values verbatim.
 */
package com.garbetix.lkapp.model.login

data class PLogin(
    val captchaType: String,
    val equipmentIndo: String,
    val equipmentType: String,
    val phoneNum: String,
    val verifyCode: String,
    val zone: String
) {
    override fun toString(): String {
        return "PLogin(captchaType='$captchaType', equipmentIndo='$equipmentIndo', equipmentType='$equipmentType', phoneNum='$phoneNum', verifyCode='$verifyCode', zone='$zone')"
    }
}
