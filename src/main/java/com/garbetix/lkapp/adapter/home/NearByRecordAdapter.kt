/*
 * Lists past encounters from NearByBean items, one per row, with the ordinal meeting count, time
 * and address.
 */
package com.garbetix.lkapp.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.NearByBean

class NearByRecordAdapter(layoutResId: Int, data: MutableList<NearByBean>?) :
    BaseQuickAdapter<NearByBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NearByBean) {

        // meetCount 2 renders "第2次遇见", the same phrase the nearby list uses.
        helper.setText(R.id.tvTitle, "第${item.meetCount}次遇见")

        helper.setText(R.id.tvTime, item.meetTime)

        helper.setText(R.id.tvLocaiton, item.address)
    }
}
