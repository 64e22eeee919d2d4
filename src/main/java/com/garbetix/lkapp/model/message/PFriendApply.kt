/*
 * Immutable value of two integer codes and a user id, compared field by field.
 */
package com.garbetix.lkapp.model.message

data class PFriendApply(
    val sourceType: Int,
    val type: Int,
    val userId: Long
)
