/*
 * Binds each MCommentList entry into a compact row with the commenter's nickname and the comment
 * text, with load-more paging from LoadMoreModule.
 */
package com.garbetix.lkapp.adapter.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MCommentList

class CommentAdapter(layoutResId: Int, data: MutableList<MCommentList>) :
    BaseQuickAdapter<MCommentList, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MCommentList) {
        // The colon and space are added here, so a nickname of Ann shows as "Ann: " just before
        // the comment.
        helper.setText(R.id.textView_name, item.nickname + ": ")
            .setText(R.id.textView_comment_content, item.content)

    }
}
