/*
 * Opens UserActivity for the author of a top-level comment, starting it from the bottom dialog's
 * context.
 */
package com.garbetix.lkapp.app.widget

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogCommentUserClickListener(private val adapter: CommentVideoBottomDialog.DialogCommentAdapter,
                                                     private val item: VideoCommentItemBean) : View.OnClickListener {
    override fun onClick(view: View) {

        val intent = Intent(adapter.bottomDialog.mContext,
                UserActivity::class.java)
        val bundle: Bundle = Bundle()
        // The user id is converted to a string and placed in a nested Bundle under
        // key_activity_intent_bundle rather than as a direct extra.
        bundle.putString("userId", item.commentUser.userId.toString())
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        // A result code extra of -1 is sent alongside the bundle.
        intent.putExtra(Constants.key_activity_result_code, -1)
        // mContext must be non-null when the tap happens.
        adapter.bottomDialog.mContext!!.startActivity(intent)
    }
}
