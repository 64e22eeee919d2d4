/*
 * Carries a user id with just the show-card switch as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

 data class UserSettingFca(
        var userId: String,
        var switchShowCard:Boolean
):IData
