/*
 * Pairs a content string with a user id as a mutable IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class addTopicData(
    var content: String,
    var userId: String
): IData
