/*
 * Carries a user id plus three on/off switches for scan, show-like and show-card as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

 data class UserSettingFace(
        var userId: String,
        var switchScan: Boolean,
        var switchShowLike: Boolean,
        var switchShowCard: Boolean
):IData
