/*
 * Fills each history row with the message text and its formatted timestamp.
 */
package com.garbetix.lkapp.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.MMessageHistory
import com.garbetix.lkapp.utils.BaseUtils

class MessageHistoryAdapter(layoutResId: Int, data: MutableList<MMessageHistory>?) : BaseQuickAdapter<MMessageHistory, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MMessageHistory) {
        // item.time is multiplied by 1000 before longToString formats it with the given pattern,
        // so a stored value of 60 is passed on as 60000.
        helper.setText(R.id.textView_msgContent, item.history)
                .setText(R.id.textView_time, BaseUtils().longToString(item.time * 1000, "yyyy-MM-dd HH:mm:ss"))
    }
}
