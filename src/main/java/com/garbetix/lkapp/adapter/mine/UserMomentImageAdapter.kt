/*
 * Binds each UserHomepagerDynamicRespDto to a card with a cover image, falling back to the app
 * logo, and a play icon chosen by the dynamic type. The card also shows the content, nickname,
 * like count and a circular author avatar. LoadMoreModule lets the list page in more items.
 */
package com.garbetix.lkapp.adapter.mine

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.UserHomepagerDynamicRespDto
import com.garbetix.lkapp.utils.glide.GlideUtils

class UserMomentImageAdapter(layoutResId: Int, data: MutableList<UserHomepagerDynamicRespDto>?) :
    BaseQuickAdapter<UserHomepagerDynamicRespDto, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: UserHomepagerDynamicRespDto) {
        val imageView = helper.getView<ImageView>(R.id.imageView_image)

        // An empty frontCover falls back to the bundled logo resource, which is loaded without
        // rounded corners or CenterCrop.
        if (item.frontCover.isNotEmpty()) {
            GlideUtils().loadCornerUrl(context, item.frontCover, imageView, 10, CenterCrop())
        } else {
            GlideUtils().loadRes(context,R.mipmap.icon_logo,imageView)
        }


        // dynamicType is compared as a string: "1" hides the play overlay and "2" shows it. Any
        // other value leaves the overlay visible or hidden as it was in the row's previous use.
        when (item.dynamicType) {
            "1" ->   //图片
                helper.setGone(R.id.imageView_play, true)
            "2" ->   //视频
                helper.setGone(R.id.imageView_play, false)
        }

        helper.setText(R.id.tv_content,item.content)
        helper.setText(R.id.tv_name,item.nickname)
        helper.setText(R.id.tv_num,item.likes)

        GlideUtils().loadCircleUrl(context,item.portrait, helper.getView(R.id.img_avater))

    }
}
