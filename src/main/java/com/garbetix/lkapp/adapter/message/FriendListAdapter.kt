/*
 * Binds each friend to a row of the layout passed in, showing only a circular portrait and the
 * nickname, with no message text.
 */
package com.garbetix.lkapp.adapter.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.UserOuts
import com.garbetix.lkapp.utils.glide.GlideUtils

class FriendListAdapter(layoutResId: Int, data: MutableList<UserOuts>?) : BaseQuickAdapter<UserOuts, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: UserOuts) {

        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView<ImageView>(R.id.imageView))

        helper.setText(R.id.textView_name, item.nickname)
    }
}
