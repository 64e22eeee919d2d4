/*
 * Renders full comment rows (circular avatar, nickname, date, text and like icon) with load-more
 * paging. A full bind goes through the two-argument convert. A bind that carries payloads only
 * swaps the like icon from commentStatus, so a like toggle does not reload the avatar or the
 * texts.
 */
package com.garbetix.lkapp.adapter.moment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.utils.glide.GlideUtils

class CommentListAdapter(layoutResId: Int, data: MutableList<MCommentList>) :
    BaseQuickAdapter<MCommentList, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MCommentList, payloads: List<Any>) {
        // Any non-empty payload list takes the partial path, whatever the payload holds; an empty
        // list means a normal full bind.
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else {
            // A commentStatus of 1 shows the liked icon; every other value, including 0, shows the
            // unliked icon.
            if (item.commentStatus == 1) {
                helper.setImageResource(R.id.textView_like, R.mipmap.ic_zan)
            } else {
                helper.setImageResource(R.id.textView_like, R.mipmap.ic_nozan)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MCommentList) {
        val imageView = helper.getView<ImageView>(R.id.img_comment)
        GlideUtils().loadCircleUrl(context, item.portrait, imageView)

        helper.setText(R.id.textView_name, item.nickname)
            .setText(R.id.textView_date, item.viewDate)
            .setText(R.id.textView_comment, item.content)

        // The icon is set in both branches because holders are recycled and must not keep an
        // earlier row's state.
        if (item.commentStatus == 1) {
            helper.setImageResource(R.id.textView_like, R.mipmap.ic_zan)
        } else {
            helper.setImageResource(R.id.textView_like, R.mipmap.ic_nozan)
        }
    }
}
