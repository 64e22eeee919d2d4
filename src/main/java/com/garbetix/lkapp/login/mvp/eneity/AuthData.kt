/*
 * Holds a code and a zone alongside the mobile number, as request data.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class AuthData(
        //手机号
        var mobile: String,
        var code: String,
        var zone: String
) : IData
