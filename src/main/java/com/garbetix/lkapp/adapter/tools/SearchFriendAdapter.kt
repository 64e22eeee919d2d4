/*
 * Lists friend search results with a circular avatar and a nickname whose first match of the
 * search keyword is coloured red.
 */
package com.garbetix.lkapp.adapter.tools

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.message.UserOuts
import com.garbetix.lkapp.utils.glide.GlideUtils

//搜索好友搜索结果列表
class SearchFriendAdapter(
    layoutResId: Int,
    data: MutableList<UserOuts>,
    private var mKeyWords: String
) : BaseQuickAdapter<UserOuts, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserOuts) {

        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView<ImageView>(R.id.imageView))

        // 昵称中与关键字匹配的部分标红
        val spannable = SpannableString(item.nickname)
        // The match ignores case, and only its first occurrence is coloured: for nickname AbcAbc
        // and keyword abc the span covers 0 to 3. setSpan needs the keyword to occur in the
        // nickname so that indexOf returns a valid start.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#E6243C")),
            item.nickname.indexOf(mKeyWords, ignoreCase = true),
            item.nickname.indexOf(mKeyWords, ignoreCase = true) + mKeyWords.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        helper.setText(R.id.tvNickname, spannable)
    }
}
