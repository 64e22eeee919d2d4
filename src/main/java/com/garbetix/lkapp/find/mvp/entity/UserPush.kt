/*
 * Bundles a user id with device and registerId strings as one IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

 data class UserPush(
        var userId: String,
        var device: String,
        var registerId: String
):IData
