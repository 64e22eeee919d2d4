/*
 * Opens the text dialog for a reply to a top-level comment. It sets send mode 2 and puts a new
 * mOneItem on the activity. That item holds this comment's id, its current row position and the
 * comment itself.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.FindCommentAdapter
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class FindCommentReplyClickListener(private val adapter: FindCommentAdapter, private val item: VideoCommentItemBean, private val helper: BaseViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.activity.sendType = 2
        // A new object on each tap, so no field from an earlier reply carries over.
        adapter.activity.mOneItem = SendComment("", "", 0, null)
        adapter.activity.mOneItem!!.commentId = item.commentId.toString()
        adapter.activity.mOneItem!!.position = helper.layoutPosition
        // A null or empty child list is replaced by a new empty list. A non-empty list keeps its
        // replies. In both cases the comment is attached.
        if (item.childComment != null && item.childComment.size > 0) {
            adapter.activity.mOneItem!!.item = item
        } else {
            item.childComment = ArrayList()
            adapter.activity.mOneItem!!.item = item
        }
        SendDyCommentDialog.showTextDialog("回复" + item.commentUser.nickname + ":", 1, adapter.context, adapter.activity)
    }
}
