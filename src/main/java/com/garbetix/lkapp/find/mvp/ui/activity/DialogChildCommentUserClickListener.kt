/*
 * Opens the profile screen of a reply's author. The user id goes into a Bundle as a string under
 * "userId". That bundle and a result code of -1 are put on the intent, and the hosting activity
 * starts it.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogChildCommentUserClickListener(private val adapter: DialogChildCommentAdapter, private val item: VideoCommentItemBean) : View.OnClickListener {

    override fun onClick(view: View) {
        // The intent is built from the adapter's context, but the activity passed to the adapter
        // starts it.
        val intent = Intent(adapter.context, UserActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId", item.commentUser.userId.toString())
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        intent.putExtra(Constants.key_activity_result_code, -1)
        adapter.activity.startActivity(intent)
    }
}
