/*
 * Holds one gift's coin amount, two image strings, id, name and status.
 */
package com.garbetix.lkapp.model.home

data class MGift(
    val giftCoin: Int,
    val giftGif: String,
    val giftId: Long,
    val giftImg: String,
    val giftName: String,
    val status: Int
) {
    /**
     * Replaces the generated toString, wrapping each string field in single quotes.
     */
    override fun toString(): String {
        return "MGift(giftCoin=$giftCoin, giftGif='$giftGif', giftId=$giftId, giftImg='$giftImg', giftName='$giftName', status=$status)"
    }
}
