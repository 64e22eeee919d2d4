/*
 * Plain data holder for one comment, whose equality and copy use every property.
 */
package com.garbetix.lkapp.model.moment

/**
 * Only commentStatus is var, so it alone can change in place.
 */
data class MCommentList(
        var commentStatus: Int,
        val content: String,
        val createTime: String,
        val gender: String,
        val id: String,
        val kIcon: Int,
        val nickname: String,
        val portrait: String,
        val replyNickname: String,
        val replyUserId: String,
        val userId: String,
        val viewDate: String) {

}
