/*
 * Holds a face-match reply with error fields and a nullable result, and equality compares all six
 * fields.
 */
package com.garbetix.lkapp.model.tools

data class MFaceMatch(
        val cached: Int,
        val error_code: Int,
        val error_msg: String,
        val log_id: Long,
        val result: Result?,
        val timestamp: Int
)
