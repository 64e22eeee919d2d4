/*
 * Pairs an integer money total with its wallet detail records, in the same shape as MGiftInfo.
 */
package com.garbetix.lkapp.model.mine

import java.util.ArrayList

/**
 * describe 卡币
 */
data class MKaCoin(
        val money:Int,
        val walletDetaileds: ArrayList<MWalletDetailed>
) {
    override fun toString(): String {
        return "MKaCoin(money=$money, walletDetaileds=$walletDetaileds)"
    }
}
