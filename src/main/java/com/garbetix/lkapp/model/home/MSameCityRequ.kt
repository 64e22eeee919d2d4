/*
 * Carries a city, paging values and a user id together as one immutable value.
 */
package com.garbetix.lkapp.model.home

data class MSameCityRequ(
    val city: String,
    val currentPage: Int,
    val pageSize: Int,
    val userId: Long
) {
    /**
     * Text values are quoted in the output and numbers are not.
     */
    override fun toString(): String {
        return "MSameCityRequ(city='$city', currentPage=$currentPage, pageSize=$pageSize, userId=$userId)"
    }
}
