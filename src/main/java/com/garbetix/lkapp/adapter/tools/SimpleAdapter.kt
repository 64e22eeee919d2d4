/*
 * Binds each MString as one line of text and colours it by the item's color name.
 */
package com.garbetix.lkapp.adapter.tools

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.tools.MString

/**
 * 通用文本列表布局
 */
class SimpleAdapter(
    layoutResId: Int,
    data: MutableList<MString>
) : BaseQuickAdapter<MString, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MString) {

        helper.setText(R.id.textStr, item.label)

        // Only "simple" (black) and "green" set a colour; any other value leaves the colour the
        // recycled view already had.
        when(item.color){
            "simple" -> {helper.setTextColor(R.id.textStr, ContextCompat.getColor(context, R.color.color000000))}
            "green" -> {helper.setTextColor(R.id.textStr, ContextCompat.getColor(context, R.color.color6EECD8))}
        }

    }
}
