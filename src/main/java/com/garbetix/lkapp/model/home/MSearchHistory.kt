/*
 * Records one search entry with its text, owner, timestamps and a delete flag.
 */
package com.garbetix.lkapp.model.home

/**
 * updateTime is typed Any, so it accepts a non-null value of any type.
 */
data class MSearchHistory(
    val content: String,
    val createTime: Long,
    val id: Long,
    val isDelete: Int,
    val updateTime: Any,
    val userId: Long
) {
    override fun toString(): String {
        return "MSearchHistory(content='$content', createTime=$createTime, id=$id, isDelete=$isDelete, updateTime=$updateTime, userId=$userId)"
    }
}
