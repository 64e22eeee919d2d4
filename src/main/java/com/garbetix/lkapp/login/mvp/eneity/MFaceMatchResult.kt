/*
 * Like MFaceMatch, except that its optional result is an MFaceSearchMatch.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class MFaceMatchResult(
    val cached: Int,
    val error_code: Int,
    val error_msg: String,
    val log_id: Long,
    val result: MFaceSearchMatch?,
    val timestamp: Int
)
