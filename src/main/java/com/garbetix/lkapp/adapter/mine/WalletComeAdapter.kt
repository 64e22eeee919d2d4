/*
 * Binds MWalletDetailed records to rows that show the gift description with its coin amount, and
 * createTime split into separate date and time labels.
 */
package com.garbetix.lkapp.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.MWalletDetailed

class WalletComeAdapter(layoutResId: Int, data: MutableList<MWalletDetailed>?) :
    BaseQuickAdapter<MWalletDetailed, BaseViewHolder>(
        layoutResId,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: MWalletDetailed) {

        helper.setText(R.id.textView_mark, item.descGift + ": " + item.coin)


        // createTime is read as date, separator, time: for a value shaped yyyy-MM-dd HH:mm:ss,
        // index 11 onward gives HH:mm:ss and the first 10 characters give yyyy-MM-dd. A string
        // shorter than 11 characters throws.
        helper.setText(R.id.textView_time, item.createTime.substring(11, item.createTime.length))
        helper.setText(R.id.textView_date, item.createTime.substring(0, 10))
    }
}
