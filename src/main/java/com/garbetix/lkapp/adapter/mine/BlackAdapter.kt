/*
 * Binds each MBlack item to a list row, showing a circular avatar loaded from its portrait URL and
 * its nickname as text; BaseQuickAdapter calls convert once for each row it binds.
 */
package com.garbetix.lkapp.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.MBlack
import com.garbetix.lkapp.utils.glide.GlideUtils

class BlackAdapter(layoutResId: Int, data: MutableList<MBlack>?) : BaseQuickAdapter<MBlack, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MBlack) {
        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView(R.id.imgAvatar))
        helper.setText(R.id.tvNickname, item.nickname)
    }
}
