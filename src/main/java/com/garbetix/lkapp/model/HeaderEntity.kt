/*
 * Single-field holder for a token, which its toString prints in full.
 */
package com.garbetix.lkapp.model

data class HeaderEntity(
    val token: String //用户token
) {
    override fun toString(): String {
        return "HeaderEntity(token=$token)"
    }
}
