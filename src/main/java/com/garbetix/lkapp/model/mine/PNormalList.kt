/*
 * Holds a user id with a page number and a page size, all read-only.
 */
package com.garbetix.lkapp.model.mine

data class PNormalList(
    val pageNum: Int,
    val pageSize: Int,
    val userId: Long
) {
    override fun toString(): String {
        return "PNormalList(pageNum=$pageNum, pageSize=$pageSize, userId=$userId)"
    }
}
