/*
 * Binds MWalletDetailed records to gift rows. Each row joins descGift and coin with a colon, puts
 * the donor's name after the 赠送人 label, and splits createTime into time and date labels.
 */
package com.garbetix.lkapp.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.MWalletDetailed

class WalletGiftAdapter(layoutResId: Int, data: MutableList<MWalletDetailed>?) :
    BaseQuickAdapter<MWalletDetailed, BaseViewHolder>(
        layoutResId,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: MWalletDetailed) {

        helper.setText(R.id.textView_mark, item.descGift + ": " + item.coin)


        helper.setText(R.id.textView_sender, "赠送人: " + item.donorName)
        // Characters from index 11 to the end go to the time label and the first 10 go to the date
        // label; with fewer than 11 characters, substring throws StringIndexOutOfBoundsException.
        helper.setText(R.id.textView_time, item.createTime.substring(11, item.createTime.length))
        helper.setText(R.id.textView_date, item.createTime.substring(0, 10))
    }
}
