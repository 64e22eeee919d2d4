/*
 * Binds a video search result row: title, author nickname, the follow count as text, a plain
 * avatar load and a rounded, centre-cropped cover image.
 */
package com.garbetix.lkapp.adapter.home

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.utils.glide.GlideUtils

class SearchResultVideoAdapter(layoutResId: Int, data: ArrayList<VideoSearchBeanItem>?) :
    BaseQuickAdapter<VideoSearchBeanItem, BaseViewHolder>(layoutResId, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: VideoSearchBeanItem) {
        helper.setText(R.id.tv_content, item.title)
        helper.setText(R.id.tv_author_name, item.nickname)
        // The follow count is converted with toString because passing a bare number would not set
        // the text directly.
        helper.setText(R.id.tv_like_count, item.follow.toString())
        GlideUtils().loadUrl(context, item.avatar, helper.getView(R.id.ic_head_photo))
        GlideUtils().loadCornerUrl(context, item.coverPic, helper.getView(R.id.img_bg), 10, CenterCrop())

    }
}
