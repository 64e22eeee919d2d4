/*
 * Handles a like click on a child comment. It plays the animation only when the comment is not yet
 * liked, then always reports the toggle to the dialog callback.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * 视频子评评论点赞监听
 */
internal class ChildCommentStarClickListener(private val adapter: CommentBottomDialog.DialogChildCommentAdapter, private val item: Ref.ObjectRef<VideoCommentItemBean>, val holder: CommentBottomDialog.DialogChildCommentAdapter.ViewHolder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
       //点赞动画
        if(!item.element.isLike) {
            AppManager.getInstance()!!.currentActivity().runOnUiThread(ChildCommentStarAnimationRunnable(this))
        }
        // isLike true sends "2" and false sends "1", read before the callback runs.
        adapter.dialog.onDialogCallBack!!.onChildVideoStar(item.element.commentId,
            if(item.element.isLike) "2" else "1",adapter,item.element,position)
    }

}
