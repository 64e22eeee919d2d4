/*
 * Immutable value that bundles a user id, a friend id, text content and two integer codes,
 * sourceType and type.
 */
package com.garbetix.lkapp.model.mine

data class PAddFriend(
    val content: String,
    val friendId: Long,
    val sourceType: Int,
    val type: Int,
    val userId: Long
) {
    /**
     * Overrides the generated data-class string only to wrap content in single quotes.
     */
    override fun toString(): String {
        return "PAddFriend(content='$content', friendId=$friendId, sourceType=$sourceType, type=$type, userId=$userId)"
    }
}
