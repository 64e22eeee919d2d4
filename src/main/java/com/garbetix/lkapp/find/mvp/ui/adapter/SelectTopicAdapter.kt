/*
 * Binds each TopicBean to a row that shows its title prefixed with "#"; no other topic field
 * reaches the view.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.garralin.kim.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.find.mvp.entity.TopicBean

class SelectTopicAdapter(
    layoutResId: Int, datas: MutableList<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId,datas) {
    override fun convert(helper: BaseViewHolder, item: TopicBean) {
        item.hotQuantity == ""
        // For example, the title "food" becomes "#food".
        helper.setText(R.id.tv_title, "#" + item.title)
    }
}
