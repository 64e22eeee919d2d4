/*
 * Holds one chat history record: its text and a Long time value.
 */
package com.garbetix.lkapp.model.message

/***
 * 单条聊天记录
 */
data class MMessageHistory(
    val history: String,
    val time: Long
) {
    override fun toString(): String {
        return "MMessageHistory(history='$history', time=$time)"
    }
}
