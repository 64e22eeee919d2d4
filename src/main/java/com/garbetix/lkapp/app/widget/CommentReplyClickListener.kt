/*
 * Opens the reply text dialog for a top-level comment, after setting the dialog's send type to 2
 * and replacing mOneItem with a new SendComment for this comment and list position.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.msg.mvp.ui.dialog.SendCommentDialog
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * 评论回复点击监听
 */
internal class CommentReplyClickListener(private val adapter: CommentBottomDialog.DialogCommentAdapter, private val item:Ref.ObjectRef<VideoCommentItemBean>, private val position: Int) : View.OnClickListener {

     override fun onClick(v: View) {
         adapter.dialog.sendType = 2
         adapter.dialog.mOneItem = SendComment("","",0,null)
         adapter.dialog.mOneItem!!.commentId = item.element.commentId.toString()
         adapter.dialog.mOneItem!!.position = position
         // Both branches store the same item; the else branch first swaps a null or empty
         // childComment for a fresh empty ArrayList.
         if(item.element.childComment!=null&&item.element.childComment.size>0) {
             adapter.dialog.mOneItem!!.item = item.element
         }else{
             item.element.childComment = ArrayList()
             adapter.dialog.mOneItem!!.item = item.element
         }
         SendCommentDialog.showTextDialog("回复"+item.element.commentUser.nickname+":",1,adapter.dialog.mContext!!,adapter.dialog)
     }

}
