/*
 * Renders bottom-dialog options as rows whose label colour is chosen by a keyword carried on each
 * item.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.BottomDialogString

class SimpleItemAdapter(layoutResId: Int, data: MutableList<BottomDialogString>?) :
    BaseQuickAdapter<BottomDialogString, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BottomDialogString) {
        helper.setText(R.id.tv_gender, item.label)
        // Only "green" and "simple" set a colour. Any other value leaves the text colour
        // untouched, and on a recycled row that may be the colour a previous item set.
        when (item.color) {
            "green" -> helper.setTextColor(R.id.tv_gender, ContextCompat.getColor(context,R.color.color_1DD4B5))
            "simple" -> helper.setTextColor(R.id.tv_gender, ContextCompat.getColor(context,R.color.color_242424))
        }
    }
}
