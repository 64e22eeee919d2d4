/*
 * Login result that says whether the user is registered, plus a Token.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class LoginBean(
    val isRegister: Boolean,
    val token: Token
) : IData
