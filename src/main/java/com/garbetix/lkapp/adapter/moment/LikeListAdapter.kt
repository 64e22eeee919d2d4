/*
 * Lists the users who liked a moment, reusing MCommentList rows: circular avatar, nickname, date,
 * and a fixed string from resources in place of comment text, with load-more paging.
 */
package com.garbetix.lkapp.adapter.moment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.utils.glide.GlideUtils

class LikeListAdapter(layoutResId: Int, data: MutableList<MCommentList>) :
    BaseQuickAdapter<MCommentList, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MCommentList) {
        val imageView = helper.getView<ImageView>(R.id.img_comment)
        GlideUtils().loadCircleUrl(context, item.portrait, imageView)

        helper.setText(R.id.textView_name, item.nickname)
            .setText(R.id.textView_date, item.viewDate)
            .setText(R.id.textView_comment,context.getString(R.string.赞了这篇动态))
    }
}
