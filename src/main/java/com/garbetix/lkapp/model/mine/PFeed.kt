/*
 * Immutable pairing of a text content string with a user id.
 */
package com.garbetix.lkapp.model.mine

data class PFeed(
    val content: String,
    val userId: Long
) {
    override fun toString(): String {
        return "PFeed(content='$content', userId=$userId)"
    }
}
