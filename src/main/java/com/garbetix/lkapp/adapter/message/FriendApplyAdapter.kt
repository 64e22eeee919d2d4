/*
 * Binds each friend application to a row of the layout passed in: a circular portrait, the
 * applicant's nickname and the message content.
 */
package com.garbetix.lkapp.adapter.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.MFriendApply
import com.garbetix.lkapp.utils.glide.GlideUtils

class FriendApplyAdapter(layoutResId: Int, data: MutableList<MFriendApply>?) : BaseQuickAdapter<MFriendApply, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: MFriendApply) {

        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView<ImageView>(R.id.imageView))

        // setText returns the holder, so both text fields are chained on one call.
        helper.setText(R.id.textView_name, item.nickname)
                .setText(R.id.textView_msgContent, item.content)
    }
}
