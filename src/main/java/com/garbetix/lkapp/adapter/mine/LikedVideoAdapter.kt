/*
 * Fills a paged list of VideoSearchBeanItem entries. Each row shows a count taken from the item's
 * follow field and its cover picture, which is cropped to fill and loaded with rounded corners.
 * The three view-holder overrides only delegate to BaseQuickAdapter, so view holders are created
 * exactly as in the base class.
 */
package com.garbetix.lkapp.adapter.mine

import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.utils.glide.GlideUtils

class LikedVideoAdapter(layoutResId: Int, data: ArrayList<VideoSearchBeanItem>?) :
    BaseQuickAdapter<VideoSearchBeanItem, BaseViewHolder> (layoutResId, data), LoadMoreModule{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: VideoSearchBeanItem) {
        // The label text is item.follow through toString, so a numeric value appears as its plain
        // decimal digits.
        helper.setText(R.id.tv_like_count,item.follow.toString())


        // The cover URL is loaded into img_bg through GlideUtils with a corner value of 10 and a
        // CenterCrop transform.
        GlideUtils().loadCornerUrl(context,item.coverPic, helper.getView(R.id.img_bg),10, CenterCrop())
    }
}
