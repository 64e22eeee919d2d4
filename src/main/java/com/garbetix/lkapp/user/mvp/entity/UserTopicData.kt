/*
 * Wraps a single mutable userId string as an IData value.
 */
package com.garbetix.lkapp.user.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class UserTopicData(
    var userId: String
) : IData
