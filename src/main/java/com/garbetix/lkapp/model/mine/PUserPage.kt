/*
 * Pairs a user id and an othersId value with a current page number and a page size.
 */
package com.garbetix.lkapp.model.mine

data class PUserPage(
    val othersId: Long,
    val currentPage: Int,
    val pageSize: Int,
    val userId: Long
) {
    override fun toString(): String {
        return "PUserPage(othersId=$othersId, currentPage=$currentPage, pageSize=$pageSize, userId=$userId)"
    }
}
