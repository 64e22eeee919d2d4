/*
 * Shows search results as rows with a circular portrait and nickname. After the library's normal
 * binding, each result's status decides whether the row and its add control are hidden.
 */
package com.garbetix.lkapp.adapter.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.MSearchUser
import com.garbetix.lkapp.utils.glide.GlideUtils

class SearchUserAdapter(layoutResId: Int, data: MutableList<MSearchUser>?) : BaseQuickAdapter<MSearchUser, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MSearchUser) {
        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView<ImageView>(R.id.imageView))

        helper.setText(R.id.textView_name, item.nickname)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Status 0 hides ll_item. Status 1 shows it and hides textView_add. Any other status
        // changes neither view, so a reused row keeps its earlier visibility.
        when (data[position].status) {
            0 -> setVisible(holder, true)
            1 -> {
                setVisible(holder, false)
                holder.setGone(R.id.textView_add, true)
            }
        }
    }

    private fun setVisible(holder: BaseViewHolder, isNone: Boolean) {
        holder.setGone(R.id.ll_item, isNone) //是否隐藏
    }
}
