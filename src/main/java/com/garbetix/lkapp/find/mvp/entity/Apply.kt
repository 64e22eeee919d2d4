/*
 * Pairs a user ID with content text in an IData record.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class Apply(
        var userId: String,
        var content: String
) : IData
