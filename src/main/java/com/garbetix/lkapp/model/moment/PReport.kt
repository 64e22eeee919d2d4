/*
 * Immutable holder of an abuse type, a source id and type, and a sender id.
 */
package com.garbetix.lkapp.model.moment

data class PReport(
    val abuseType: Int,
    val sourceId: Long,
    val sourceType: Int,
    val senderId: Long
)
