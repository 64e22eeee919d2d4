/*
 * Immutable album entry holding a file URL and its id, both Strings.
 */
package com.garbetix.lkapp.user.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class UserAlbumBean(
    val fileUrl: String,
    val id: String
): IData
