/*
 * Mutable IData holder whose smsPlatform and smsType default to "app" and "login" when callers
 * omit them.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class SmsCodeData(var zone: String, var phoneNum: String, var smsPlatform: String = "app", var smsType: String = "login") : IData
