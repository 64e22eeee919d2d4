/*
 * Holds access and refresh tokens, a client, and two Int expiry values, all read-only.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class Token(
    val access_token: String,
    val client: String,
    val expires_in: Int,
    val refresh_expire_in: Int,
    val refresh_token: String
)
