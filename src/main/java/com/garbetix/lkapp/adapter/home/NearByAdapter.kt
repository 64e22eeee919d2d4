/*
 * Binds a nearby-encounter row: avatar through GlideUtils, nickname with a gender icon on its
 * right, meeting time, place, how many times the users met, and a verified badge.
 */
package com.garbetix.lkapp.adapter.home

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.NearByBean
import com.garbetix.lkapp.utils.glide.GlideUtils

class NearByAdapter(layoutResId: Int, data: MutableList<NearByBean>?) :
    BaseQuickAdapter<NearByBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: NearByBean) {

        val imgItemAvater = holder.getView<ImageView>(R.id.imgItemAvater)
        GlideUtils().loadUrl(context, item.avatar, imgItemAvater)


        val tvItemNickName = holder.getView<TextView>(R.id.tvItemNickName)


        tvItemNickName.text = item.nickname
        // Gender 1 picks the boy icon, and every other value, unknown ones included, picks the
        // girl icon.
        val drawable = ContextCompat.getDrawable(
            context, if (item.gender == 1) {
                R.mipmap.ic_nearby_boy
            } else {
                R.mipmap.ic_nearby_girl
            }
        )

        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvItemNickName.setCompoundDrawables(null, null, drawable, null)
        }

        holder.setText(R.id.tvItemTime, item.meetTime)

        holder.setText(R.id.tvItemLocation, item.address)

        // The meeting count becomes an ordinal phrase, so meetCount 3 gives "第3次遇见".
        holder.setText(R.id.tvItemInfo, "第${item.meetCount}次遇见")

        // The badge is hidden unless userAuth is exactly 1.
        holder.setGone(R.id.imgItemAvaterRz, item.userAuth != 1)

    }
}
