/*
 * Groups a phone number, zone and captcha type as one immutable value.
 */
package com.garbetix.lkapp.model.login

data class PVerifyCode(
    val captchaType: String,
    val phoneNum: String,
    val zone: String
)
