/*
 * Holds one read-only face token, and equality compares only that token.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class Face(
    val face_token: String
)
