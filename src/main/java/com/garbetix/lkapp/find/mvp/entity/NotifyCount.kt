/*
 * Carries a user id and a source type as an IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class NotifyCount(var userId: String,
                       var sourceType: String) : IData
