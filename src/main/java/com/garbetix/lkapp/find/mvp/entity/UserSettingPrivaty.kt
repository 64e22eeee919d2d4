package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

/**
 * 设置用户隐私设置
 */
data class UserSettingPrivaty(var userId: String,var switchShowLike: Boolean): IData
