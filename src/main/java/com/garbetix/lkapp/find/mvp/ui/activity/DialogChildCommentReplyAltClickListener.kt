/*
 * Opens the text dialog for a reply to a reply. It sets the activity's send mode to 3 and fills
 * the existing mTwoItem with this reply's id, the parent comment's position and the parent
 * comment.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogChildCommentReplyAltClickListener(private val adapter: DialogChildCommentAdapter, private val item: VideoCommentItemBean) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.activity.sendType = 3
        // mTwoItem must already be non-null, because this listener fills it in and never creates
        // it.
        adapter.activity.mTwoItem!!.commentId = item.commentId.toString()
        adapter.activity.mTwoItem!!.position = adapter.mPosition
        adapter.activity.mTwoItem!!.item = adapter.mItem
        // The prompt is "回复" followed by the reply author's nickname and a colon.
        SendDyCommentDialog.showTextDialog("回复" + item.commentUser.nickname + ":", 1, adapter.context, adapter.activity)
    }
}
