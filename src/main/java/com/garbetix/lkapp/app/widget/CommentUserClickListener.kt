/*
 * Opens UserActivity for the top-level comment's author, passing the userId as a string inside a
 * Bundle under key_activity_intent_bundle, plus -1 under key_activity_result_code.
 */
package com.garbetix.lkapp.app.widget

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import kotlin.jvm.internal.Ref

/**
 * 评论头像点击监听
 */
internal class CommentUserClickListener(private val adapter: CommentBottomDialog.DialogCommentAdapter, private val item: Ref.ObjectRef<VideoCommentItemBean>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Inside apply, mContext is the dialog's field, and startActivity asserts that it is
        // non-null.
        adapter.dialog.apply {
            var intent = Intent(mContext, UserActivity::class.java)
            intent.putExtra(
                Constants.key_activity_intent_bundle,
                Bundle().apply {
                    putString("userId",item.element.commentUser.userId.toString())
                }
            )
            intent.putExtra(Constants.key_activity_result_code,-1)
            mContext!!.startActivity(intent)
        }
    }

}
