package com.garbetix.lkapp.model.mine

data class PUserPage(
    val othersId: Long,
    val currentPage: Int,
    val pageSize: Int,
    val userId: Long
) {
    override fun toString(): String {
        // The output is labelled PPersonalPage, not PUserPage, when searching logs.
        return "PPersonalPage(othersId=$othersId, currentPage=$currentPage, pageSize=$pageSize, userId=$userId)"
    }
}
