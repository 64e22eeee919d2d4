/*
 * Follows the same steps as the other child reply listener: sets the dialog's send type to 3,
 * fills mTwoItem with the reply id, parent item and position, then opens the reply text dialog.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.msg.mvp.ui.dialog.SendCommentDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * 子评论回复点击监听
 */
internal class ChildCommentReplyClickListenerSecond(private val adapter: CommentBottomDialog.DialogChildCommentAdapter,private val item:Ref.ObjectRef<VideoCommentItemBean>) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.dialog.sendType = 3
        // mTwoItem must exist before this click, because it is filled in place and not created.
        adapter.dialog.mTwoItem!!.commentId = item.element.commentId.toString()
        adapter.dialog.mTwoItem!!.position = adapter.mPosition
        adapter.dialog.mTwoItem!!.item = adapter.mItem
        SendCommentDialog.showTextDialog("回复" + item.element.commentUser.nickname + ":", 1, adapter.dialog.mContext!!, adapter.dialog)
    }

}
