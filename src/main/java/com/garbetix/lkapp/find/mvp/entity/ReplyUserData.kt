/*
 * A data class of four non-null fields, with gender as an Int.
 */
package com.garbetix.lkapp.find.mvp.entity

data class ReplyUserData(
    var userId: String,
    var nickname: String,
    var avatar: String,
    var gender: Int
) {
}
