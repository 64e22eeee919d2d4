/*
 * Binds a topic search result row: the name with a leading "#", labelled heat, participant and
 * post counts, and a cover image loaded with rounded corners and centre crop.
 */
package com.garbetix.lkapp.adapter.home

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.TopicData
import com.garbetix.lkapp.utils.glide.GlideUtils

class SearchResultTopicAdapter(layoutResId: Int, data: MutableList<TopicData>?) : BaseQuickAdapter<TopicData, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: TopicData) {
        helper.setText(R.id.tvTitle, "#" + item.name)
        helper.setText(R.id.tv_hot_degree, "热度" + item.topicsHot)
        helper.setText(R.id.tv_hot_users, "参与人数" + item.userNum)
        helper.setText(R.id.tv_dynamic_num, "动态数" + item.dynamicNum)

        // A new GlideUtils is created on every bind; the image is drawn with a corner radius of 10
        // and cropped to fill the view.
        GlideUtils().loadCornerUrl(context, item.topicsUrl, helper.getView(R.id.img_pic), 10, CenterCrop())
    }

}
