/*
 * Topic picker rows that show each MTopic's name, with a check mark background on img_select when
 * isChecked is true.
 */
package com.garbetix.lkapp.adapter.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MTopic

class PublicSelectTopicAdapter(layoutResId: Int, data: ArrayList<MTopic>) :
    BaseQuickAdapter<MTopic, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MTopic) {
        helper.setText(R.id.textView_topic, item.topicName)

        if (item.isChecked) {
            helper.setBackgroundResource(
                R.id.img_select,
                R.mipmap.ic_topic_select
            )
        } else {
            // Resource 0 clears the background, so a recycled row does not keep an earlier row's
            // check mark.
            helper.setBackgroundResource(R.id.img_select, 0)
        }

    }

}
