/*
 * Holds a user's ID, nickname, avatar path and gender; only userId can be reassigned.
 */
package com.garbetix.lkapp.find.mvp.entity

data class ApplyUser(
        var userId: String,
        /**昵称 */
        val nickname: String,
        /**头像路径 */
        val avatar: String,
        /**性别 */
        val gender:String
)
