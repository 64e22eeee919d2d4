/*
 * Immutable paging holder in which only sourceType may be null; equality covers every field.
 */
package com.garbetix.lkapp.model.moment

data class PNotice(
    val pageNum: Int,
    val pageSize: Int,
    val sourceType: Int?,
    val userId: Long,
    val visibility: Int
)
