/*
 * Prepares the bottom dialog to send a reply to an entry in a child comment list. It then opens
 * the text input dialog, prompting with that entry author's nickname and handing over the bottom
 * dialog to receive the input.
 */
package com.garbetix.lkapp.app.widget

import android.view.View
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

/**
 * Same reply setup as DialogChildCommentReplyClickListener.
 */
internal class DialogChildCommentReplyAltClickListener(private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter,
                                                          private val item: VideoCommentItemBean) : View.OnClickListener {
    override fun onClick(view: View) {

        // sendType 3 marks a reply within a child list; mTwoItem is reused rather than created
        // here, so it must already exist.
        adapter.bottomDialog.sendType = 3
        adapter.bottomDialog.mTwoItem!!.commentId = item.commentId.toString()
        adapter.bottomDialog.mTwoItem!!.position = adapter.mPosition
        // The reply carries the tapped entry's id but records the parent comment and the parent's
        // row position.
        adapter.bottomDialog.mTwoItem!!.item = adapter.mItem

        SendDyCommentDialog.showTextDialog("回复${item.commentUser.nickname}:", 1, adapter.bottomDialog.mContext!!, adapter.bottomDialog as DyChatBar.CharBarInterface)

    }
}
