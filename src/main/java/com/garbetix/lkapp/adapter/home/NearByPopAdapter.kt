/*
 * Shows each popup option's title, teal when the bean's isSelect is true and dark grey otherwise.
 */
package com.garbetix.lkapp.adapter.home

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.NearByPopBean

class NearByPopAdapter(layoutResId: Int, data: MutableList<NearByPopBean>?) :
    BaseQuickAdapter<NearByPopBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: NearByPopBean) {

        holder.setText(R.id.popTitle, item.title)

        // The colour comes only from isSelect at bind time, so a selection change needs the bean
        // updated and the row rebound.
        holder.setTextColor(
            R.id.popTitle,
            if (item.isSelect) Color.parseColor("#67e8d3") else Color.parseColor("#333333")
        )

    }
}
