/*
 * Holds a user id and a friend id that may be null.
 */
package com.garbetix.lkapp.model.tools

data class PUserId(
        val userId: Long,
        val friendId: Long?
)
