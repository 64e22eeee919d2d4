/*
 * Pairs a String userId with a Long otherId and a string status, as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class UserFollowBean(
    var userId: String,
    var otherId: Long,
    var status: String
): IData
