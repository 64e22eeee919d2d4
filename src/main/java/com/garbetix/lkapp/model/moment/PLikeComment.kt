/*
 * Immutable five-field value holder, with equality, hashCode and copy generated from every field.
 */
package com.garbetix.lkapp.model.moment

data class PLikeComment(
    val commentId: Long,
    val commentStatus: Int,
    val friendId: Long,
    val userId: Long,
    val dynamicId: Long
)
