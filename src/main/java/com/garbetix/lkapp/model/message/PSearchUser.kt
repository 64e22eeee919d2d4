/*
 * Data class carrying the nickname search text and the current user's id.
 */
package com.garbetix.lkapp.model.message

data class PSearchUser(
    //搜索内容 昵称
    val searchContent: String,
     //当前用户透传
    val userId: Long
) {
    /**
     * Single quotes around searchContent show where the search text begins and ends.
     */
    override fun toString(): String {
        return "PSearchUser(searchContent='$searchContent', userId=$userId)"
    }
}
