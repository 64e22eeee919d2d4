/*
 * Pairs mutable faceImg and realImg strings in one IData value.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class UserFceImg(
    var faceImg: String,
    var realImg: String
) : IData
