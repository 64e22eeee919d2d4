/*
 * Renders a user's video grid. Each cell loads the cover with Glide and overlays a mask and label
 * while video.isVerify is set. A delete icon appears only when the adapter's userid equals the
 * logged-in user's id. Any exception during a bind is caught and discarded, so the remaining views
 * keep whatever they showed before.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.video.entity.HomeRecommentBean

/**
 * userid is mutable, and a new value applies to cells bound after the change.
 */
class UserVideoAdapter(layoutResId: Int, datas: MutableList<HomeRecommentBean>, var userid: String) : BaseQuickAdapter<HomeRecommentBean, BaseViewHolder>(layoutResId, datas) {


    override fun convert(helper: BaseViewHolder, data: HomeRecommentBean) {
        try {
            val iv = helper.getView<RadiusImageWidget>(R.id.video_img)
            val iv_mask = helper.getView<RadiusImageWidget>(R.id.iv_mask)
            val iv_del = helper.getView<ImageView>(R.id.iv_del)

            val tv_mask = helper.getView<TextView>(R.id.tv_mask)
            iv.setCornerRadiiDP(5f, 5f, 5f, 5f)
            iv_mask.setCornerRadiiDP(6f, 6f, 6f, 6f)
            // The logo drawable shows until the cover loads.
            Glide.with(context)
                    .load(data.video.videoPic)
                    .placeholder(R.drawable.logo)
                    .into(iv)
            if (data.video.isVerify) {
                iv_mask.visibility = View.VISIBLE
                tv_mask.visibility = View.VISIBLE
                tv_mask.text = "审核中"
            } else {
                iv_mask.visibility = View.GONE
                tv_mask.visibility = View.GONE
                tv_mask.text = ""
            }
            // With no logged-in user, the right side becomes the text "null", so the icon then
            // shows only if userid is that same text.
            if (userid == UserManager.getUserInfo()?.userId.toString()) {
                iv_del.visibility = View.VISIBLE
            } else {
                iv_del.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

}
