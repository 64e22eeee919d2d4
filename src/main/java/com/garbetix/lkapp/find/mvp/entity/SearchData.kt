/*
 * Holds a user id and search content as a mutable IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class SearchData(
    var userId: String, var content: String
) : IData
