/*
 * Binds MFollow items to rows with a circular avatar, a nickname and a status button whose
 * background, label and text colour are chosen by item.status. LoadMoreModule lets the list fetch
 * more pages as the user scrolls.
 */
package com.garbetix.lkapp.adapter.mine

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.MFollow
import com.garbetix.lkapp.utils.glide.GlideUtils

class FollowAdapter(layoutResId: Int, data: MutableList<MFollow>?) : BaseQuickAdapter<MFollow, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MFollow) {
        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView(R.id.imgAvatar))
        helper.setText(R.id.tvNickname, item.nickname)
        // Statuses 1 and 3 get the same grey outlined 已关注 style, and 2 gets the filled +关注 style.
        // Any other value sets nothing, so a recycled row keeps the tvStatus look of the item it
        // showed before.
        when (item.status) {
            1 -> {  //双方相互关注
                helper.setBackgroundResource(R.id.tvStatus, R.drawable.shape_32_stroke_a6a6a6)
                helper.setText(R.id.tvStatus, "已关注")
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.colorA6A6A6))
            }
            2 -> {  //对方关注了我
                helper.setBackgroundResource(R.id.tvStatus, R.drawable.shape_32_solid_79f0dd)
                helper.setText(R.id.tvStatus, "+关注")
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.white))
            }
            3 -> {  //我关注了对方
                helper.setBackgroundResource(R.id.tvStatus, R.drawable.shape_32_stroke_a6a6a6)
                helper.setText(R.id.tvStatus, "已关注")
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.colorA6A6A6))
            }
        }
    }
}
