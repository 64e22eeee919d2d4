/*
 * Pairs the giftCoin and signDays integers with value equality.
 */
package com.garbetix.lkapp.model.home

data class MCheckIn (
    val giftCoin: Int,
    val signDays: Int
)
