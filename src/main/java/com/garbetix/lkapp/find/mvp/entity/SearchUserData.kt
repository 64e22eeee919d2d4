/*
 * Carries search text, a user id and string paging values, typed as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class SearchUserData(
    var content: String,
    var userId: String,
    var pageNumber: String,
    var pageSize: String
): IData
