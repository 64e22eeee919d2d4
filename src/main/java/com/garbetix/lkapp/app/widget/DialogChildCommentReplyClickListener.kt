/*
 * Sets up a reply to one entry of a child comment list and opens the text input dialog, using that
 * entry's author nickname in the prompt.
 */
package com.garbetix.lkapp.app.widget

import android.view.View
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogChildCommentReplyClickListener(private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter,
                                                          private val item: VideoCommentItemBean) : View.OnClickListener {
    override fun onClick(view: View) {

        adapter.bottomDialog.sendType = 3
        // commentId comes from the tapped child, while position and item come from the adapter's
        // parent comment, so the reply is tied to the parent row.
        adapter.bottomDialog.mTwoItem!!.commentId = item.commentId.toString()
        adapter.bottomDialog.mTwoItem!!.position = adapter.mPosition
        adapter.bottomDialog.mTwoItem!!.item = adapter.mItem


        // The bottom dialog, cast to CharBarInterface, becomes the input's listener only after the
        // fields above are filled in.
        SendDyCommentDialog.showTextDialog("回复${item.commentUser.nickname}:", 1, adapter.bottomDialog.mContext!!, adapter.bottomDialog as DyChatBar.CharBarInterface)
    }
}
