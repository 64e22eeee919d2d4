/*
 * Binds each MeetRecordListBean to one row of the given layout, showing a meet-count heading, the
 * meet time and the address.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.MeetRecordListBean

/**
 * 遇见历史详情
 */
class MeetDetailAdapter(layoutResId: Int, datas: MutableList<MeetRecordListBean>)
    : BaseQuickAdapter<MeetRecordListBean, BaseViewHolder>(layoutResId,datas) {
    override fun convert(helper: BaseViewHolder, item: MeetRecordListBean) {
        // meetCount is inserted into the heading as-is, so a count of 3 shows as 第3次相遇.
        helper.setText(R.id.tv_first_meet,"第"+item.meetCount+"次相遇")
            .setText(R.id.tv_meet_time,item.meetTime)
            .setText(R.id.tv_get_place,item.address)
    }
}
