/*
 * Holds one wallet record: Int coin amount, creation time, gift text, donor name and Int status.
 */
package com.garbetix.lkapp.model.mine

data class MWalletDetailed(
    val coin: Int,
    val createTime: String,
    val descGift: String,
    val donorName: String,
    val status: Int
) {
    override fun toString(): String {
        return "MWalletDetailed(coin=$coin, createTime='$createTime', descGift='$descGift', status=$status)"
    }
}
