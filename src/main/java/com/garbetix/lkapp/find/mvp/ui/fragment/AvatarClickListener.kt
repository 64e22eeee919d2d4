/*
 * Opens the user page of a video's author when the avatar is tapped. It puts the author's user id
 * into a Bundle as the "userId" string and starts UserActivity through the list fragment's
 * actionStart.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.HomeRecommentBean

internal class AvatarClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val videoBean: HomeRecommentBean?) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tap is ignored when UtilInfo.isFastClick() returns false.
        if (UtilInfo.isFastClick()) {
            val fragment: FindVideoListFragment = adapter.fragment
            val bundle = Bundle()
            bundle.putString("userId", videoBean!!.user.userId.toString())
            fragment.actionStart(UserActivity::class.java, bundle)
        }
    }
}
