/*
 * Handles a like click on a top-level comment. The animation runs on the current activity's UI
 * thread only when the comment is not yet liked, and the callback is always told.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * 视频评评论点赞监听
 */
internal class CommentStarClickListener(private val adapter: CommentBottomDialog.DialogCommentAdapter, private val item:Ref.ObjectRef<VideoCommentItemBean>, val holder:CommentBottomDialog.DialogCommentAdapter.ViewHolder, private val position:Int) : View.OnClickListener {

    override fun onClick(v: View) {
        //点赞动画
        if(!item.element.isLike) {
            AppManager.getInstance()!!.currentActivity().runOnUiThread(CommentStarAnimationRunnable(this))
        }
        // The second argument is "2" when the comment is already liked and "1" otherwise.
        adapter.dialog.onDialogCallBack!!.onVideoStar(item.element.commentId,
            if(item.element.isLike) "2" else "1",adapter,item.element,position)
    }

}
