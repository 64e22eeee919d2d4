/*
 * Prepares the bottom dialog to send a reply to a top-level comment. It builds a fresh SendComment
 * holding the comment id, the comment's list position and the comment itself, then opens the text
 * input dialog with the author's nickname in the prompt.
 */
package com.garbetix.lkapp.app.widget

import android.view.View
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogCommentReplyClickListener(private val adapter: CommentVideoBottomDialog.DialogCommentAdapter,
                                                     private val item: VideoCommentItemBean,
                                                     private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {

        // sendType 2 marks a reply to a top-level comment, whereas replies inside child lists use
        // 3.
        adapter.bottomDialog.sendType = 2
        // A new SendComment replaces any earlier one, so values from a previous reply do not carry
        // over.
        adapter.bottomDialog.mOneItem = SendComment("", "", 0, null)
        adapter.bottomDialog.mOneItem!!.commentId = item.commentId.toString()
        adapter.bottomDialog.mOneItem!!.position = position
        // A null or empty childComment is replaced by a new ArrayList before the item is stored,
        // so mOneItem.item always holds a non-null child list.
        if (item.childComment != null && item.childComment.size > 0) {
            adapter.bottomDialog.mOneItem!!.item = item

        } else {
            item.childComment = ArrayList()
            adapter.bottomDialog.mOneItem!!.item = item
        }
        SendDyCommentDialog.showTextDialog("回复${item.commentUser.nickname}:", 1, adapter.bottomDialog.mContext!!, adapter.bottomDialog as DyChatBar.CharBarInterface)
    }

}
