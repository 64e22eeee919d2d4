/*
 * Pairs two user id strings, userId and otherId, into one IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

 data class UserHomeTopicData(
        var userId: String,
        var otherId: String
):IData
