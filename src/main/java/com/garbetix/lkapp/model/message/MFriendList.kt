/*
 * Holds friend-list data: users as UserOuts entries, portrait strings, and three Int fields.
 */
package com.garbetix.lkapp.model.message

data class MFriendList(
    val groups: Int,
    val portraits: List<String>,
    val status: Int,
    val sum: Int,
    val userListOuts: ArrayList<UserOuts>
)
