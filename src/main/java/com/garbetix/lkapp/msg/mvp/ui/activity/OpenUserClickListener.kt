/*
 * Opens the profile screen of the signed-in user on a tap. It puts that user's id, as a string,
 * under the "userId" key of a bundle that is passed to the activity's actionStart.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity

class OpenUserClickListener(private val adapter: LKAssistantActivity.MsgListAdapter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val openUserActivity = Bundle()
        // The non-null assertion makes the tap throw if getUserInfo returns null.
        openUserActivity.putString("userId", UserManager.getUserInfo()!!.userId.toString())
        adapter.activity.actionStart(UserActivity::class.java, openUserActivity)
    }
}
