/*
 * Wraps a single mutable albumSettingType string as an IData payload.
 */
package com.garbetix.lkapp.user.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class UpdateAlbumAuthData(
    var albumSettingType:String
): IData
