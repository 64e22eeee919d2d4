/*
 * Pairs an integer money total with its wallet detail records.
 */
package com.garbetix.lkapp.model.mine

import java.util.ArrayList

/**
 * describe 礼金
 */
data class MGiftInfo(
        val money:Int,
        val walletDetaileds: ArrayList<MWalletDetailed>
) {
    /**
     * The list prints through ArrayList's toString, so each MWalletDetailed's own toString shapes
     * its entries.
     */
    override fun toString(): String {
        return "MGift(money=$money, walletDetaileds=$walletDetaileds)"
    }
}
