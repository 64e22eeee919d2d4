/*
 * Shows each MTopic as a row holding only its topicName, with no selection state and no load-more
 * paging.
 */
package com.garbetix.lkapp.adapter.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MTopic

class PublicTopicAdapter(layoutResId: Int, data: MutableList<MTopic>) :
    BaseQuickAdapter<MTopic, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MTopic) {
        helper.setText(R.id.textView_topic, item.topicName)
    }
}
