/*
 * Match response with an error code, message, log id and optional result.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class MFaceMatch(
    val cached: Int,
    val error_code: Int,
    val error_msg: String,
    val log_id: Long,
    val result: Result?,
    val timestamp: Int
)
