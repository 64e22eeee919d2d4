/*
 * Opens the profile screen of a top-level comment's author. The user id is put into a Bundle as a
 * string under "userId". The bundle is attached with a result code of -1, and the hosting activity
 * starts it.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.FindCommentAdapter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class FindCommentUserClickListener(private val adapter: FindCommentAdapter, private val item: VideoCommentItemBean) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(adapter.context, UserActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId", item.commentUser.userId.toString())
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        // The same extras and result code are used for reply authors.
        intent.putExtra(Constants.key_activity_result_code, -1)
        adapter.activity.startActivity(intent)
    }

}
