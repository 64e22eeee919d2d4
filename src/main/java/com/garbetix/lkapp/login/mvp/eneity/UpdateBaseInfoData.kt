/*
 * Read-only IData holding a nickname, an Int gender and a birth String.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class UpdateBaseInfoData(val nickname: String, val gender: Int, val birth: String) : IData
