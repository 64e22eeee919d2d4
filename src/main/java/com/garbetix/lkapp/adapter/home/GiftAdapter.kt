/*
 * Fills each gift cell from an MGift: Glide loads the animated image as a GIF, and the name and
 * coin cost go into text views.
 */
package com.garbetix.lkapp.adapter.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.MGift

class GiftAdapter(layoutResId: Int, data: MutableList<MGift>?) :
    BaseQuickAdapter<MGift, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MGift) {
        Glide.with(context).asGif().load(item.giftGif).into(helper.getView<ImageView>(R.id.image_gift))
        helper.setText(R.id.tvNickname, item.giftName)
        // The currency suffix follows the number directly, with no space.
        helper.setText(R.id.textView_coin, "${item.giftCoin}咖币")
    }
}
