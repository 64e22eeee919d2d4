/*
 * Immutable value holding a gift's id, price and count with two user ids.
 */
package com.garbetix.lkapp.model.home

data class PGift(
    val giftId: Long,
    val giftPrice: Int,
    val num: Int,
    val otherSideId: Long,
    val userId: Long
)
